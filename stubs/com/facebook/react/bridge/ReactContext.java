// Stand-in for React Native's ReactContext. getJSModule returns a proxy that records each call
// (module, method, arguments) in getJSCalls(): that record is what the JavaScript side receives.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** One call from native code into a JavaScript module. */
    public static class JSCall {
        public final String module;
        public final String method;
        public final List<Object> args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? List.of() : Arrays.asList(args);
        }
    }

    private final List<JSCall> mJSCalls = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, NativeModule> mNativeModules = new ConcurrentHashMap<>();
    private volatile Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostPause(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Each call is recorded and returns null; React Native instead sends the call to
        // JavaScript over its bridge.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                    return null;
                });
    }

    public List<JSCall> getJSCalls() {
        return mJSCalls;
    }

    public void registerNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return (T) mNativeModules.get(nativeModuleInterface);
    }

    public java.util.Collection<NativeModule> getNativeModules() {
        return mNativeModules.values();
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        Activity activity = getCurrentActivity();
        // With no current activity this returns false, while React Native asserts one is present
        // and throws.
        if (activity == null) {
            return false;
        }
        activity.startActivityForResult(intent, code, bundle);
        return true;
    }
}
