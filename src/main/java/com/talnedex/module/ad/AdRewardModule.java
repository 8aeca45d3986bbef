/*
 * Gives JavaScript a promise-based show call for an ad position. It passes the position code and
 * the promise to AdFactory along with the application context kept from construction.
 */
package com.talnedex.module.ad;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AdRewardModule extends ReactContextBaseJavaModule {
    private static final String _TAG = "AdRewardModule";
    private ReactApplicationContext reactContext ;

    public AdRewardModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void show(String positionCode,Promise promise) {
        try {
            // Exceptions are logged and reject the promise.
            AdFactory.showAd(positionCode, reactContext, promise);
        } catch (Exception e) {
            Log.e(_TAG, "setAdPosition::",e);
            // The promise rejects with code "-1" and the exception message, which can be null.
            promise.reject("-1", e.getMessage());
        }
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module under the name AdRewardVideoModule, not the class name.
        return "AdRewardVideoModule";
    }
}
