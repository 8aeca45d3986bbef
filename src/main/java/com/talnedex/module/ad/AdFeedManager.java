/*
 * Exposes a native LinearLayout view to React Native. Setting its adPosition prop shows the ad for
 * that position code inside the view through AdFactory. Every AdEvent is declared as a direct
 * event the view can emit.
 */
package com.talnedex.module.ad;

import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.ad.common.AdEvent;

import java.util.Map;

public class AdFeedManager extends SimpleViewManager<LinearLayout> {
    private ThemedReactContext themedReactContext;
    private String _TAG = AdFeedManager.class.getSimpleName();
    @NonNull
    @Override
    protected LinearLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Each new view replaces the stored context, and setAdPosition passes this shared field to
        // AdFactory rather than a per-view context.
        this.themedReactContext = reactContext;
        Log.i(_TAG,"createViewInstance");
        return new LinearLayout(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (AdEvent event : AdEvent.values()) {
            // The event's string form serves as both the event key and its registration name, so
            // the JS prop with that same name receives it.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    /**
     * Exceptions from showing the ad are only logged, so they do not propagate out of the prop
     * update.
     */
    @ReactProp(name = "adPosition")
    public void setAdPosition(LinearLayout linearLayout, String positionCode) {
        try {
            AdFactory.showAd(positionCode, themedReactContext, linearLayout);
        } catch (Exception e) {
            Log.e(_TAG, "setAdPosition::",e);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "AdFeedManager";
    }
}
