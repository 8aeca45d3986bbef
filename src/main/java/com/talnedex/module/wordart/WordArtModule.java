/*
 * Native module with no methods of its own; it exists only to register under the name
 * WordArtModule, which getName returns.
 */
package com.talnedex.module.wordart;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 花字模块，JS端以类名查找
 */
public class WordArtModule extends ReactContextBaseJavaModule {

    public WordArtModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "WordArtModule";
    }
}
