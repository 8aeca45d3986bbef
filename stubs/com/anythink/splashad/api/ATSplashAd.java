// Stand-in for TopOn's ATSplashAd: show() puts a plain view in the container and reports onAdShow;
// a tap on it reports onAdClick; after five seconds it ends and reports onAdDismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMaterial;
import com.anythink.core.api.ATAdStatusInfo;

public class ATSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final String placementId;
    private final ATAdStatusInfo status = new ATAdStatusInfo();
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return status.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    public void loadAd() {
        status.load(placementId, () -> {
            if (listener != null) {
                // This always passes isTimeout as false and never calls onAdLoadTimeout. The real
                // SDK can report a load that finished after its timeout.
                listener.onAdLoaded(false);
            }
        }, error -> {
            if (listener != null) {
                listener.onNoAdError(error);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdMaterial material = status.take();
        if (material == null) {
            return;
        }
        ATSplashAdListener shown = listener;
        ATAdInfo info = new ATAdInfo(material.networkFirmId);
        View splash = new View(container.getContext());
        splash.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        splash.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splash.setOnClickListener(v -> shown.onAdClick(info));
        container.addView(splash);
        shown.onAdShow(info);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(splash);
            shown.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, SHOW_MILLIS);
    }
}
