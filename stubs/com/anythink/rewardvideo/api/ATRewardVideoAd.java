// Stand-in for TopOn's ATRewardVideoAd: show() plays the filled video through (start, end, reward,
// closed), or starts it and reports the material's playError.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMaterial;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private final ATAdStatusInfo status = new ATAdStatusInfo();
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return status.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    public void load() {
        status.load(placementId, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    /**
     * The rewarded video callbacks all run before this returns, and onRewardedVideoAdPlayClicked
     * is never reported. The real SDK reports them as the video plays.
     */
    public void show(Activity activity) {
        ATAdMaterial material = status.take();
        if (material == null || activity == null || listener == null) {
            return;
        }
        ATAdInfo info = new ATAdInfo(material.networkFirmId);
        listener.onRewardedVideoAdPlayStart(info);
        if (material.playError != null) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4006", material.playError), info);
            return;
        }
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
