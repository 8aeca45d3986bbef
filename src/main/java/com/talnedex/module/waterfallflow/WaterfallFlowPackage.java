/*
 * Contributes no native modules and one view manager, WaterfallFlowManager, making the waterfall
 * view available as a native UI component.
 */
package com.talnedex.module.waterfallflow;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the waterfall flow view manager with React Native.
 */
public class WaterfallFlowPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new manager on each call; the manager has no fields, so nothing ties it to the context
        // argument.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new WaterfallFlowManager());
        return managers;
    }

}
