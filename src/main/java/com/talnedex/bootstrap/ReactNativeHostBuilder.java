/*
 * Creates the app's ReactNativeHost as an anonymous subclass. It turns off developer support,
 * takes its package list from PackageManager, and loads the JS bundle from the path UpdateContext
 * reports.
 */
package com.talnedex.bootstrap;

import android.app.Application;

import cn.reactnative.modules.update.UpdateContext;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * RN-host构建类
 *
 */
public class ReactNativeHostBuilder {

    public static ReactNativeHost build(final Application context) {
        return getReactNativeHost(context);
    }

    public static ReactNativeHost getReactNativeHost(final Application context) {
        return new ReactNativeHost(context) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                // Passes this host and the captured application, and PackageManager returns a new
                // list on each call.
                return PackageManager.getPackageList(this, context);
            }

            @Override
            protected String getJSBundleFile() {
                return UpdateContext.getBundleUrl(context);
            }
        };
    }
}
