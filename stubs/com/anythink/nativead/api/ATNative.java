// Stand-in for TopOn's ATNative: loads a native ad for a placement (see ATSDK.fill).
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdMaterial;
import com.anythink.core.api.ATAdStatusInfo;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final ATAdStatusInfo status = new ATAdStatusInfo();

    /**
     * The context is ignored here, unlike TopOn's ATNative, which loads through it.
     */
    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    public void makeAdRequest() {
        status.load(placementId, listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public NativeAd getNativeAd() {
        ATAdMaterial material = status.take();
        return material == null ? null : new NativeAd(material);
    }
}
