/*
 * Calls LoadedApkHuaWei.hookHuaWeiVerifier on the application at startup. Any Exception is printed
 * and swallowed rather than rethrown.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.llew.huawei.verifier.LoadedApkHuaWei;

public class BugFixedHuaweiInitalizer extends BaseInitializer{
    public BugFixedHuaweiInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            LoadedApkHuaWei.hookHuaWeiVerifier(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
