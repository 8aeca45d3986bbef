// Stand-in for React Native's ReactInstanceManager: one ReactApplicationContext with every package's
// modules and view managers; no JavaScript engine runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final boolean mUseDeveloperSupport;
    private final String mJSBundleFile;
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, boolean useDeveloperSupport,
                         String jsBundleFile) {
        mApplication = application;
        mPackages = packages;
        mUseDeveloperSupport = useDeveloperSupport;
        mJSBundleFile = jsBundleFile;
    }

    /**
     * Builds the context at once on the calling thread and loads no bundle, unlike React Native,
     * which builds it on a background thread and runs the JavaScript bundle.
     */
    public void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.registerNativeModule(module);
            }
            mViewManagers.addAll(reactPackage.createViewManagers(context));
        }
        mCurrentReactContext = context;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    public List<ViewManager> getViewManagers() {
        return mViewManagers;
    }

    public boolean getUseDeveloperSupport() {
        return mUseDeveloperSupport;
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }
}
