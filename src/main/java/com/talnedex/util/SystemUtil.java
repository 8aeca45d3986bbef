/*
 * Reads app, package and device details for other classes, mostly from manifest metadata and
 * PackageManager, and emits events to JavaScript. Most methods catch exceptions and return a
 * fallback value instead: an empty string, "UNKNOW", 0, null or false. Channel-based checks build
 * on getChannelName, which reads the UMENG_CHANNEL metadata key.
 */
package com.talnedex.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.RomUtils;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

public class SystemUtil {

    /**
     * Removed from every metadata value before it is returned, so "HB_1024" becomes "1024".
     */
    private static final String META_DATA_PLACEHOLDER = "HB_";

    /**
     * Sends the event through React Native's device event emitter. A null context is ignored, and
     * any throwable is printed instead of propagated.
     */
    public static void emitEvent(ReactContext context, String eventName, WritableMap params) {
        if (context == null) {
            return;
        }
        try {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static String getMetaData(Application application, String key) {
        return getMetaData(application.getPackageManager(), application.getPackageName(), key);
    }

    /**
     * Returns "" when the key is absent, the package can't be found, or the application has no
     * metadata bundle, since the resulting exception is caught. Values go through toString, so
     * numeric metadata is returned as text.
     */
    public static String getMetaData(PackageManager packageManager, String packageName, String key) {
        try {
            ApplicationInfo appInfo = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                return value.toString().replace(META_DATA_PLACEHOLDER, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageId(Application application) {
        return getMetaData(application, "PackageId");
    }

    public static String getChannelName(Application application) {
        return getMetaData(application, "UMENG_CHANNEL");
    }

    /**
     * Delegates to AppMarket, which parses the channel read by getChannelName.
     */
    public static AppMarket getAppMarket(Application application) {
        return AppMarket.getAppMarket(application);
    }

    public static String getVersionName(Application application) {
        PackageInfo packageInfo = getPackageInfo(application);
        if (packageInfo == null) {
            // Fallback for when package info couldn't be read.
            return "UNKNOW";
        }
        return packageInfo.versionName;
    }

    /**
     * Returns the ROM name from RomUtils, or "" when it has no ROM info or throws.
     */
    public static String getDeviceBrand() {
        try {
            if (RomUtils.getRomInfo() != null) {
                return RomUtils.getRomInfo().getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Application application) {
        PackageInfo packageInfo = getPackageInfo(application);
        if (packageInfo == null) {
            // 0 marks package info that couldn't be read.
            return 0;
        }
        return packageInfo.versionCode;
    }

    /**
     * Returns null on any exception; both callers above check for that.
     */
    private static PackageInfo getPackageInfo(Application application) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = application.getPackageManager().getPackageInfo(application
                    .getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Finds the running process whose pid equals this process's pid. Returns null when the list is
     * unavailable or no matching entry has a name.
     */
    public static String getProcessName(Context cxt) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                if (procInfo.processName != null) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * True only when the channel name contains "-qq", as in "abc-qq"; an empty or missing channel
     * gives false.
     */
    public static boolean isAuditChannel(Application application) {
        String channelName = getChannelName(application);
        if (!TextUtils.isEmpty(channelName)) {
            return channelName.contains("-qq");
        }
        return false;
    }

    public static boolean isLowDevice() {
        // True on API level 22 (LOLLIPOP_MR1) and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        return false;
    }

}
