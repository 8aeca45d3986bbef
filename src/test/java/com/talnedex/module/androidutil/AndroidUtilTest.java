/*
 * Checks the Android utility bridge module and the Bugly logging module on Robolectric: device
 * queries, permission checks, installed apps, cache sizing and cleaning, size formatting, and
 * crash-report user setup. Most calls answer through a promise, which resolved() captures, so a
 * test can compare the resolved value directly.
 */
package com.talnedex.module.androidutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.blankj.utilcode.util.RomUtils;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.Host;
import com.talnedex.module.bugly.HBBuglyModule;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Assumes the call settles the promise before returning. Otherwise the captured value is still
     * unset when it is read.
     */
    private static Object resolved(java.util.function.Consumer<com.facebook.react.bridge.Promise> call) {
        Host.JsPromise promise = new Host.JsPromise();
        call.accept(promise.promise);
        return promise.resolved;
    }

    @Test
    public void deviceQueriesAnswerJavaScript() {
        AndroidUtilModule util = Host.module(Host.start(), AndroidUtilModule.class);
        List<Object> height = new ArrayList<>();
        // The status bar height comes back through a callback rather than a promise, and is
        // expected to equal the platform dimen status_bar_height in pixels.
        util.getStatusBarHeight(args -> height.add(args[0]));
        assertEquals(app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android")), height.get(0));
        assertEquals(RomUtils.getRomInfo().getName(), resolved(util::getDeviceBrand));

        // An empty permission string resolves true. POST_NOTIFICATIONS follows the
        // NotificationManager's enabled flag, so turning notifications off flips the answer to
        // false.
        assertEquals(true, resolved(p -> util.hasPermissions("", p)));
        assertEquals(true, resolved(p -> util.hasPermissions("android.permission.POST_NOTIFICATIONS", p)));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(false, resolved(p -> util.hasPermissions("android.permission.POST_NOTIFICATIONS", p)));

        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        // A package flagged FLAG_SYSTEM is expected to be left out of the installed-apps result,
        // while an ordinary package is listed.
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(reader);
        shadowOf(app.getPackageManager()).installPackage(system);
        ReadableMap apps = (ReadableMap) resolved(util::getInstalledApps);
        assertEquals(0, apps.getInt("code"));
        // Package names are checked in the map's string form, which avoids depending on how the
        // list is nested inside the result.
        String names = apps.toString();
        assertTrue(names.contains("com.example.reader") && !names.contains("com.example.system"));
    }

    @Test
    public void cacheIsSizedAndCleaned() throws Exception {
        AndroidUtilModule util = Host.module(Host.start(), AndroidUtilModule.class);
        assertEquals(true, resolved(util::cleanCacheFiles));
        // Cleaning with nothing present still resolves true, and leaves the files dir either
        // missing or empty.
        assertFalse(app.getFilesDir().exists() && app.getFilesDir().list().length > 0);
        File nested = new File(app.getFilesDir(), "books/1");
        nested.mkdirs();
        Files.write(new File(nested, "chapter.txt").toPath(), new byte[1536]);
        Files.write(new File(app.getCacheDir(), "cover.png").toPath(), new byte[512]);
        // The size spans both the files dir, including nested folders, and the cache dir: 1536 +
        // 512 = 2048 bytes, and 2048 / 1024 = 2, which gives "2.00KB".
        assertEquals("2.00KB", ((ReadableMap) resolved(util::getCacheFilesSize)).getString("allSize"));

        assertEquals(true, resolved(util::cleanCacheFiles));
        // Cleaning removes nested folders under the files dir as well as files in the cache dir.
        assertFalse(nested.exists());
        assertFalse(new File(app.getCacheDir(), "cover.png").exists());
    }

    @Test
    public void formatSizeStepsBy1024() {
        // Below 1024 bytes the value keeps one decimal with "Byte(s)". From there each unit
        // divides by 1024 again and shows two decimals: 1536 / 1024 = 1.5 gives "1.50KB", and
        // 5242880 / 1024 / 1024 = 5 gives "5.00MB".
        assertEquals("512.0Byte(s)", AndroidUtilModule.getFormatSize(512));
        assertEquals("1.50KB", AndroidUtilModule.getFormatSize(1536));
        assertEquals("5.00MB", AndroidUtilModule.getFormatSize(5242880));
        assertEquals("1.50GB", AndroidUtilModule.getFormatSize(1.5 * 1024 * 1024 * 1024));
        assertEquals("2.00TB", AndroidUtilModule.getFormatSize(2.0 * 1024 * 1024 * 1024 * 1024));
    }

    @Test
    public void buglyUserCrashAndLog() {
        // An exception that escapes on another thread is only printed instead of going to the
        // previous default handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false);
        // Bugly's debug switch (initCrashReport's isDebug, set by the first init in the process): with it on,
        // BuglyLog also writes to logcat, where the run reads it.
        com.tencent.bugly.proguard.p.c = true;
        AndroidUtilModule util = Host.module(Host.start(), AndroidUtilModule.class);
        assertEquals(true, resolved(p -> util.initBuglyUserinfo("reader-7", p)));
        assertEquals("reader-7", CrashReport.getUserId());
        // An unknown crash type resolves true, while "java" throws a RuntimeException straight out
        // of the call.
        assertEquals(true, resolved(p -> util.buglyTest("unknown", p)));
        assertThrows(RuntimeException.class, () -> util.buglyTest("java", new Host.JsPromise().promise));

        Host.module(Host.start(), HBBuglyModule.class).log("阅读器打开");
        // HBBuglyModule.log writes to logcat under its own tag, which the run can read only while
        // the debug switch set above is on.
        assertEquals("阅读器打开", ShadowLog.getLogsForTag("HBBuglyModule").get(0).msg);
        // The switch is static, so it is turned back off here to keep the logcat echo from
        // reaching later tests.
        com.tencent.bugly.proguard.p.c = false;
    }
}
