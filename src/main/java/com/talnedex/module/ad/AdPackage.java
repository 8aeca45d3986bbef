/*
 * Registers the ad bridge parts with React Native: the promise-based AdRewardModule as a native
 * module, and AdFeedManager and AdSplashManager as view managers. Each is built fresh on every
 * call, and only the module receives the given context.
 */
package com.talnedex.module.ad;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class AdPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AdRewardModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new AdFeedManager());
        managers.add(new AdSplashManager());
        return managers;
    }

}
