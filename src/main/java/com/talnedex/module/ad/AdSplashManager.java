/*
 * Provides a second native LinearLayout view, registered as AdSplashManager. Its adPosition prop
 * shows the ad for that position code through AdFactory, and the view can emit every AdEvent as a
 * direct event.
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

public class AdSplashManager extends SimpleViewManager<LinearLayout> {
    private String _TAG = AdSplashManager.class.getSimpleName();
    private ThemedReactContext themedReactContext;
    @NonNull
    @Override
    protected LinearLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Each view creation overwrites this shared context, which adPosition later passes to
        // AdFactory for whichever view receives the prop.
        this.themedReactContext = reactContext;
        return new LinearLayout(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (AdEvent event : AdEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    /**
     * React Native binds this setter through the ReactProp name, so its method name does not
     * matter. Exceptions from showing the ad are only logged.
     */
    @ReactProp(name = "adPosition")
    public void adPosition(LinearLayout linearLayout, String positionCode) {
        try {
            AdFactory.showAd(positionCode, themedReactContext, linearLayout);
        } catch (Exception e) {
            Log.e(_TAG, "setAdPosition::",e);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "AdSplashManager";
    }
}
