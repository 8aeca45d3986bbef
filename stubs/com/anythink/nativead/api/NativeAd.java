// Stand-in for TopOn's NativeAd: prepare() makes the click views report onAdClicked.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMaterial;

public class NativeAd {
    private final ATAdMaterial material;
    private ATNativeEventListener listener;
    private boolean destroyed;

    NativeAd(ATAdMaterial material) {
        this.material = material;
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial(material);
    }

    public ATAdInfo getAdInfo() {
        return new ATAdInfo(material.networkFirmId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * This is empty here, while the real SDK renders the ad into the container.
     */
    public void renderAdContainer(ATNativeAdView view, View container) {
    }

    /**
     * Only click listeners are wired here, and onAdImpressed is never reported.
     */
    public void prepare(ATNativeAdView view, ATNativePrepareExInfo info) {
        if (info.getClickViewList() == null) {
            return;
        }
        for (View clickView : info.getClickViewList()) {
            clickView.setOnClickListener(v -> {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(view, getAdInfo());
                }
            });
        }
    }

    public void destory() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
