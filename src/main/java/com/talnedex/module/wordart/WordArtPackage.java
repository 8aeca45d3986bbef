/*
 * Registers the word-art code with React Native: one WordArtModule as a native module and one
 * WordArtManager as a view manager. Each is built when React Native asks the package for it.
 */
package com.talnedex.module.wordart;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordArtPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new WordArtModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // A new manager is created on each call, so its recorded view and context fields belong to
        // that instance only.
        viewManagers.add(new WordArtManager() );
        return viewManagers;
    }

}
