/*
 * Every operation first looks up the position code through AdConfig.getAd, and each caller handles
 * a missing ad in its own way. The view overload emits an error event to the LinearLayout, and the
 * promise overload rejects with code "-1". hasAd returns false and loadAd does nothing. When the
 * ad exists, the call is passed unchanged to the AdBase.
 */
package com.talnedex.module.ad;

import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.ad.common.AdConfig;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.core.AdBase;

/**
 * Looks up ad objects by their position code in AdConfig and sends show, load and readiness calls
 * to them.
 */
public class AdFactory {
    private static final String _TAG = "AdFactory";

    public static void showAd(String positionCode, ThemedReactContext themedReactContext, LinearLayout linearLayout) {
        AdBase adBase = getAd(positionCode);
        if (adBase == null) {
            WritableMap map = Arguments.createMap();
            map.putString("msg", "广告对象不存在:" + positionCode);
            map.putInt("code", -1);
            // The event goes to the view's ID under the ERROR event name, carrying code -1 and a
            // msg that names the position code. Both view managers export this name, so JS can
            // listen for it.
            themedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(linearLayout.getId(), AdEvent.ERROR.toString(), map);
        } else {
            adBase.showAd(themedReactContext, linearLayout);
        }
    }

    public static void showAd(String positionCode, ReactApplicationContext reactApplicationContext, Promise promise) {
        AdBase adBase = getAd(positionCode);
        if (adBase == null) {
            promise.reject("-1","广告对象不存在:" + positionCode);
        } else {
            adBase.showAd(reactApplicationContext, promise);
        }
    }
    private static AdBase getAd(String positionCode){
        return AdConfig.getAd(positionCode);
    }

    /**
     * Returns true only when an ad object exists for the code and that ad reports itself ready.
     */
    public static boolean hasAd(String positionCode) {
        AdBase adBase = getAd(positionCode);
        if (adBase == null) return false;
        return adBase.isAdReady();
    }

    public static void loadAd(String positionCode) {
        AdBase adBase = getAd(positionCode);
        if (adBase != null) {
            adBase.loadAd();
        }
    }

}
