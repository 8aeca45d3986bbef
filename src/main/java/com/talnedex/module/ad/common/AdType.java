/*
 * Maps integer ad-type codes from position data to ad kinds, each with a label.
 */
package com.talnedex.module.ad.common;

public enum AdType {

    FEED(1, "信息流"),
    SPLASH(2, "开屏"),
    REWARD_VEDIO(3, "激励视频"),
    INTERSTITIAL(4, "插屏广告");

    private int value;
    private String name;

    AdType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null for unmatched codes; AdConfig then builds no ad, as it does for INTERSTITIAL
     * too.
     */
    public static AdType getAdType(int value){
        for(AdType t : AdType.values()){
            if(t.getValue() == value)return t;
        }
        return null;
    }
}
