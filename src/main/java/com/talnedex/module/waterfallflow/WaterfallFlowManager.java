/*
 * Exposes WaterfallFlowView to JavaScript. It creates one view per React element, passes the
 * dataList prop on as a raw string, and publishes every WaterfallflowEvent constant as a direct
 * event.
 */
package com.talnedex.module.waterfallflow;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * React Native view manager "WaterfallFlowManager" for WaterfallFlowView.
 */
public class WaterfallFlowManager extends SimpleViewManager<WaterfallFlowView> {

    @NonNull
    @Override
    protected WaterfallFlowView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new WaterfallFlowView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each constant's toString serves as both the native event name and its registrationName,
        // so adding a constant publishes a new event with no other change here.
        for (WaterfallflowEvent event : WaterfallflowEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "dataList")
    public void setDataList(WaterfallFlowView view, String dataList) {
        // The string is passed on unparsed; parsing is left to WaterfallFlowView.
        view.setDataList(dataList);
    }

    @NonNull
    @Override
    public String getName() {
        // The name React Native registers this manager under; AppStartTest looks for it.
        return "WaterfallFlowManager";
    }
}
