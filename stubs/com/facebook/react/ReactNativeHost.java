// Stand-in for React Native's ReactNativeHost: holds the one instance manager built from getPackages().
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        // Unlike React Native, there is no createReactInstanceManager hook to override; the
        // manager is built here on first call and kept.
        if (mReactInstanceManager == null) {
            String bundle = getJSBundleFile();
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(), getUseDeveloperSupport(),
                    bundle != null ? bundle : "assets://" + getBundleAssetName());
        }
        return mReactInstanceManager;
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
