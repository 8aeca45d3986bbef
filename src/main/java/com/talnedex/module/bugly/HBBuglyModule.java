/*
 * Passes a string from JavaScript to Bugly's info-level log under the module's fixed tag.
 */
package com.talnedex.module.bugly;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.bugly.crashreport.BuglyLog;

public class HBBuglyModule extends ReactContextBaseJavaModule {
    private static final String TAG = "HBBuglyModule";

    public HBBuglyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void log(String tag) {
        // The JavaScript argument named tag is the logged message, while the log tag is always the
        // TAG constant.
        BuglyLog.i(TAG, tag);
    }

    @Override
    public String getName() {
        return "HBBuglyModule";
    }
}
