/*
 * Registers the ID-card OCR bridge with React Native. Each createNativeModules call builds a fresh
 * IdcardOcrModule bound to the given context, and the package adds no view managers.
 */
package com.talnedex.module.idcardocr;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class IdcardOcrPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new IdcardOcrModule(reactContext));
        return modules;
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // The module has no native UI components, so an empty list is enough.
        return Collections.emptyList();
    }
}
