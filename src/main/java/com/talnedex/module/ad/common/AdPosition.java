/*
 * Holds one ad slot's settings: the code used as the cache key, the placement id, the ad type and
 * an optional feed style.
 */
package com.talnedex.module.ad.common;

public class AdPosition {

    private String code;
    private String placementId;
    private AdType adType;

    /**
     * Only feed positions set this; buildAdPositions may store null when the code is missing or
     * unknown.
     */
    private AdFeedType adFeedType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public AdFeedType getAdFeedType() {
        return adFeedType;
    }

    public void setAdFeedType(AdFeedType adFeedType) {
        this.adFeedType = adFeedType;
    }
}
