/*
 * Passes the extras string from an opening intent to JavaScript by one of two routes, chosen by
 * whether a module instance has set the static reactContext. With a context, process emits a
 * routeRedirect device event at once. Without one, it saves the extras in the MainApplication
 * shared preferences and launches MainActivity. JavaScript later pulls the stored value with
 * getPushRoute, which deletes it, so it is delivered once. removePushRoute clears it directly.
 */
package com.talnedex.module.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.talnedex.MainActivity;

public class JPushOpenNotificationModule extends ReactContextBaseJavaModule {
    private static final String TAG = "OpenClickActivity";
    /**
     * Static and set by each constructor, so process can reach the latest bridge without a module
     * reference. Null means no module has been created in this process.
     */
    private static ReactApplicationContext reactContext = null;
    /**
     * Preference key shared by savePushRoute, getPushRoute and removePushRoute.
     */
    private static final String KEY = "jpush.routeRedirect";
    private static final String KEY_EXTRAS = "extras";

    public JPushOpenNotificationModule(ReactApplicationContext reactContext){
        super(reactContext);
        JPushOpenNotificationModule.reactContext = reactContext;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void process(Activity context) {
        String extras = context.getIntent().getStringExtra(KEY_EXTRAS);
        if (reactContext == null){
            savePushRoute(context,extras);
            Intent launchIntent = new Intent(context.getApplicationContext(), MainActivity.class);
            context.startActivity(launchIntent);
        } else {
          route(extras);
        }
    }

    private static void route(final String extras) {
        try {
            WritableMap data = Arguments.createMap();
            // A null extras is sent as the literal text "extras == null", so the payload always
            // has the extras key.
            if (extras == null) {
                data.putString(KEY_EXTRAS,"extras == null");
            } else {
                data.putString(KEY_EXTRAS, extras);
            }
            // Any exception here is printed and the event is lost; process does not fall back to
            // storing it.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("routeRedirect", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void savePushRoute(Activity context,String route) {
        SharedPreferences sp = context.getApplicationContext().
                getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY, route);
        // commit writes synchronously before process starts MainActivity, so the value is already
        // stored when JavaScript asks for it.
        editor.commit();
    }

    private static String getPushRoute() {
        // Needs a current activity, whose application context opens the same preferences file that
        // savePushRoute wrote. Returns null when the key is absent.
        SharedPreferences sp = reactContext.getCurrentActivity().getApplicationContext().
                getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
        if (sp.contains(KEY)){
            try {
                return sp.getString(KEY,"");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @ReactMethod
    public static void removePushRoute(){
        // Does nothing if there is no context or current activity.
        if (reactContext != null && reactContext.getCurrentActivity() != null) {
            SharedPreferences sp = reactContext.getCurrentActivity().getApplicationContext().
                    getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
            if (sp.contains(KEY)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove(KEY);
                editor.commit();
            }
        }
    }

    @ReactMethod
    public void getPushRoute(Promise promise) {
        try {
            String value = getPushRoute();
            // A missing route rejects instead of resolving null, so JavaScript must read a
            // rejection as nothing pending.
            if (value == null) {
                promise.reject(new RuntimeException("push route not exist"));
            } else {
                WritableMap obj = Arguments.createMap();
                obj.putString(KEY_EXTRAS, value);
                // The route is removed before resolving, so a second call rejects.
                removePushRoute();
                promise.resolve(obj);
            }
        } catch (Exception e){
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return "JPushOpenNotificationAndroid";
    }

}
