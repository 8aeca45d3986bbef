/*
 * Collects device and app helpers for React Native under the name AndroidUtil. The status bar
 * height is read once at construction from the platform dimension resource and handed back by
 * callback. Most other methods answer through promises, rejecting with code "-1" and the exception
 * message when a step throws. Cache size and cleanup cover the same locations: the internal files
 * and cache directories, plus the external cache directory when external storage is mounted. Other
 * methods forward to Bugly crash reporting, the user agreement and system utilities, list
 * installed non-system packages, or end the process.
 */
package com.talnedex.module.androidutil;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.util.SystemUtil;
import com.talnedex.util.UserAgreementUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class AndroidUtilModule extends ReactContextBaseJavaModule {
    /**
     * Stays 0 if the platform has no status_bar_height resource.
     */
    private int statusBarHeight = 0;

    private ReactApplicationContext reactContext;

    public AndroidUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        initStatusBarHeight();
    }

    private void initStatusBarHeight() {
        // getIdentifier returns 0 when the resource is absent, hence the > 0 test. The stored size
        // is in pixels, not density-independent units.
        int resourceId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = reactContext.getResources().getDimensionPixelSize(resourceId);
        }
    }

    @Override
    public String getName() {
        return "AndroidUtil";
    }

    @ReactMethod
    public void getStatusBarHeight(Callback callback) {
        // Returns the value cached in the constructor; it is not read again on each call.
        callback.invoke(statusBarHeight);
    }

    @ReactMethod
    public void hasPermissions(String permissionName, Promise promise) {
        // A null or empty name list counts as granted.
        if (TextUtils.isEmpty(permissionName)) {
            promise.resolve(true);
            return;
        }
        boolean success = true;
        Context context = getCurrentActivity().getApplicationContext();
        String[] permissionNames = permissionName.split(",");
        for (String permission : permissionNames) {
            // From API 24 the name is not used: every entry checks the same app-wide notifications
            // switch, so "a,b" gives true exactly when notifications are enabled. Below API 19 no
            // branch runs and the result stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled()) {
                    success = false;
                    break;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getPackageName();
                int uid = appInfo.uid;
                try {
                    Class<?> appOpsClazz = Class
                            .forName(AppOpsManager.class.getName());
                    Method checkOp = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    // On API 19–23 each name must be the name of a static int field of
                    // AppOpsManager. A result of MODE_ALLOWED counts as granted.
                    Field field = appOpsClazz.getDeclaredField(permission);
                    // getInt ignores its argument for a static field. A name that is not such a
                    // field throws NoSuchFieldException and counts as denied.
                    int value = field.getInt(Integer.class);
                    if (Integer.parseInt(checkOp.invoke(mAppOps, value, uid, pkg).toString()) != AppOpsManager.MODE_ALLOWED) {
                        success = false;
                        break;
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    success = false;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    success = false;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    success = false;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    success = false;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
        }
        promise.resolve(success);
    }

    @ReactMethod
    public void initBuglyUserinfo(String userId, Promise promise) {
        if (!TextUtils.isEmpty(userId)) {
            CrashReport.setUserId(userId);
        }

        promise.resolve(true);
    }

    @ReactMethod
    public void getCacheFilesSize(Promise promise) {
        try {
            // Sums the bytes in each location and formats the total once. For example, 1048576 +
            // 524288 + 0 bytes is 1572864, which getFormatSize turns into "1.50MB".
            double cacheSize = getFolderSize(reactContext.getFilesDir()) +
                    getFolderSize(reactContext.getCacheDir()) +
                    (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                            getFolderSize(reactContext.getExternalCacheDir()) : 0);

            String allSize = getFormatSize(cacheSize);
            WritableMap data = Arguments.createMap();
            data.putString("allSize", allSize);
            promise.resolve(data);
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void cleanCacheFiles(Promise promise) {
        try {
            // Each root directory is removed along with its contents. A failure partway stops that
            // tree but not the next root, and the promise resolves true whatever deleteDir
            // returns.
            deleteDir(reactContext.getFilesDir());
            deleteDir(reactContext.getCacheDir());
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                deleteDir(reactContext.getExternalCacheDir());
            }

            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    /**
     * Deletes depth-first because File.delete removes only empty directories. It returns false at
     * the first child that fails, leaving the rest in place, and returns false for a null dir.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a regular file or an unreadable path. The exception that
            // follows is caught and the bytes counted so far are returned, so a null file or a
            // regular file gives 0.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                size += (fileList[i].isDirectory()) ?
                        getFolderSize(fileList[i]) :
                        fileList[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Steps by 1024 and rounds half-up to 2 decimals. For example, 1536 gives
     * "1.50KB", 5242880 gives "5.00MB", and 512 gives "512.0Byte(s)" because a double is
     * concatenated.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte(s)";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        // Anything past the GB range stays in terabytes, so 2 * 1024^4 bytes gives "2.00TB".
        return new BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }

    @ReactMethod
    public void getInstalledApps(Promise promise) {
        try {
            List<PackageInfo> packageInfos = getReactApplicationContext().getPackageManager()
                    .getInstalledPackages(0);
            if (packageInfos != null && !packageInfos.isEmpty()) {
                WritableArray packageNames = Arguments.createArray();
                for (PackageInfo packageInfo : packageInfos) {
                    // Keeps only packages without FLAG_SYSTEM. If every package is a system app,
                    // the promise still resolves with an empty array and code 0.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        packageNames.pushString(packageInfo.packageName);
                    }
                }
                WritableMap data = Arguments.createMap();
                data.putArray("packageNames", packageNames);
                data.putInt("code", 0);
                promise.resolve(data);
            } else {
                // A null or empty package list rejects instead of resolving an empty array.
                promise.reject("-1", "pageageinfo is empty");
            }
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void buglyTest(String testName, Promise promise) {
        // Names are matched ignoring case. An unknown name triggers nothing and still resolves
        // true.
        if ("java".equalsIgnoreCase(testName)) {
            CrashReport.testJavaCrash();
        } else if ("anr".equalsIgnoreCase(testName)) {
            CrashReport.testANRCrash();
        } else if ("native".equalsIgnoreCase(testName)) {
            CrashReport.testNativeCrash();
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void isAgreementAuthorized(Promise promise) {
        try {
            // On failure, such as no current activity, the promise is rejected.
            promise.resolve(UserAgreementUtil.isAuthorized(reactContext.getCurrentActivity().getApplication()));
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void agreeAgreement(Promise promise) {
        UserAgreementUtil.agreeAuthorized(this.getCurrentActivity().getApplication());
        promise.resolve(true);
    }

    @ReactMethod
    public void closeApp() {
        Toast.makeText(this.getCurrentActivity(), "closeApp", Toast.LENGTH_LONG).show();
        // Exits with status 0 right after posting the toast. Nothing reports back to JavaScript.
        System.exit(0);
    }

    @ReactMethod
    public void getDeviceBrand(Promise promise){
        try {
            // Any exception resolves with an empty string instead of rejecting, so callers never
            // see a failure.
            promise.resolve(SystemUtil.getDeviceBrand());
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve("");
        }
    }
}
