/*
 * Checks when, and in which process, the SDK initializers run by relaunching MainApplication as if
 * in a fresh process. launch clears the consent flag and the record of classes already
 * initialized, points HTTP at local servers, fakes the current process name, clears the log and
 * calls onCreate again. Runs are read from SDKInitializer log lines: "init success::" for a real
 * initialization, and "inited::" for initializers that already ran, as the last test expects. SYNC
 * initializers must have logged by the time consent returns, while BACKGROUND ones are awaited.
 */
package com.talnedex.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import cn.reactnative.modules.update.UpdatePackage;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.anythink.core.api.ATSDK;
import com.anythink.network.gdt.GDTATInitConfig;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.facebook.react.ReactInstanceManager;
import com.getui.reactnativegetui.GetuiModule;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.talnedex.Host;
import com.talnedex.LocalServers;
import com.talnedex.MainActivity;
import com.talnedex.MainApplication;
import com.talnedex.bootstrap.initialization.AliyunDNSInitalizer;
import com.talnedex.module.androidutil.AndroidUtilModule;
import com.talnedex.util.SystemUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Expected first, in this exact order, because assertEquals compares whole lists; they must
     * have logged before agreeAgreement returns.
     */
    private static final List<String> SYNC = List.of("UmengPreInitalizer", "AliyunDNSInitalizer",
            "ToponAdInitalizer", "SensorsDataInitalizer", "GetuiInitalizer");
    /**
     * Expected after SYNC, in this order. The tests wait for them with Host.await instead of
     * expecting them when consent returns.
     */
    private static final List<String> BACKGROUND = List.of("AdConfigInitalizer", "UmengInitalizer",
            "AliyunFeedbackInitalizer", "TencentBuglyInitalizer", "ShanYanInitalizer", "DouyinInitializer");

    /** The next test's app starts as a first launch. */
    @After
    public void forgetConsent() throws Exception {
        Host.freshProcess();
    }

    /** The app is launched again as in a new process, in the process named. */
    private static MainApplication launch(String processName) throws Exception {
        // Must come before onCreate; otherwise classes initialized in an earlier test stay
        // recorded and would not log "init success::" again.
        Host.freshProcess();
        // Makes HttpUtil.CLIENT point at the loopback servers. The onCreate below replaces the
        // React Native client factory with the app's own, but HttpUtil.CLIENT keeps the client
        // made here.
        LocalServers.install();
        // Robolectric's existing application object; onCreate is called on it again rather than
        // building a new one.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = processName;
        // The only running process is this pid under the given name, so any check of the current
        // process name sees the value chosen here.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // Clearing first means initialized() sees only lines logged from this onCreate onward.
        ShadowLog.clear();
        app.onCreate();
        return app;
    }

    /**
     * Returns, in log order, the text after the last dot of each SDKInitializer message that
     * starts with prefix. A message like prefix plus a qualified class name gives the simple name;
     * a message with no dot comes back whole, prefix included.
     */
    private static List<String> initialized(String prefix) {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKInitializer")) {
            if (item.msg.startsWith(prefix)) {
                names.add(item.msg.substring(item.msg.lastIndexOf('.') + 1));
            }
        }
        return names;
    }

    private static List<String> all() {
        // A new list on each call, so callers may change it; SYNC then BACKGROUND gives the 11
        // names in their full expected order.
        List<String> names = new ArrayList<>(SYNC);
        names.addAll(BACKGROUND);
        return names;
    }

    @Test
    public void firstLaunchRunsOnlyThePreInitializerAndBuildsTheHost() throws Exception {
        // Main process name but no stored consent, so only the pre-initializer is expected to run.
        launch("com.talnedex");
        assertEquals(List.of("UmengPreInitalizer"), initialized("init success::"));

        MainActivity activity = Host.start();
        ReactInstanceManager manager = ((MainApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // The host runs without developer support and loads its bundle from assets.
        assertFalse(manager.getUseDeveloperSupport());
        assertEquals("assets://index.android.bundle", manager.getJSBundleFile());
        assertEquals(UpdatePackage.class, manager.getPackages().get(0).getClass());
        // UpdatePackage, then the 48 registrations of PackageManager (WeChatPackage twice)
        assertEquals(49, manager.getPackages().size());
        // Starting the activity and building the React host must not trigger any further
        // initializer.
        assertEquals(List.of("UmengPreInitalizer"), initialized("init success::"));
    }

    @Test
    public void consentFromJavaScriptInitializesEverySdk() throws Exception {
        MainApplication app = launch("com.talnedex");
        MainActivity activity = Host.start();
        AndroidUtilModule util = Host.module(activity, AndroidUtilModule.class);
        Host.JsPromise before = new Host.JsPromise();
        // The test reads resolved on the next line without waiting, so the promise must settle
        // synchronously.
        util.isAgreementAuthorized(before.promise);
        assertEquals(false, before.resolved);

        Host.JsPromise agree = new Host.JsPromise();
        util.agreeAgreement(agree.promise);
        assertEquals(true, agree.resolved);
        // By the time agreeAgreement returns, the five SYNC initializers have logged, in order.
        assertEquals(SYNC, initialized("init success::").subList(0, SYNC.size()));
        // Host.await polls up to 500 times, idling the main looper and sleeping 10 ms each time
        // (about 5 s), before the exact order of all 11 is checked.
        Host.await(() -> initialized("init success::").size() == all().size());
        assertEquals(all(), initialized("init success::"));
        Host.JsPromise after = new Host.JsPromise();
        util.isAgreementAuthorized(after.promise);
        assertEquals(true, after.resolved);

        // The assertions from here on tie each initializer to the values it handed its SDK: DNS
        // settings, ad ids, analytics super properties, share platforms, feedback, crash channel
        // and one-key login.
        assertTrue(AliyunDNSInitalizer.IS_ALIYUN_DNS_INITED);
        assertEquals(3600, DNSResolver.SETTINGS.get("maxTtlCache"));
        assertEquals("https", DNSResolver.SETTINGS.get("schemaType"));
        assertArrayEquals(new String[]{"www.app.example", "user.app.example", "api.app.example"},
                DNSResolver.getInstance().preloadedDomains);
        assertEquals("YOUR_TOPON_APP_ID", ATSDK.appId);
        assertEquals("YOUR_TOPON_APP_KEY", ATSDK.appKey);
        assertEquals("YOUR_PACKAGE_ID-YOUR_CHANNEL", ATSDK.channel);
        // subChannel comes from the device brand, so it is compared with SystemUtil instead of a
        // fixed string.
        assertEquals(SystemUtil.getDeviceBrand(), ATSDK.subChannel);
        assertEquals("YOUR_GDT_AD_APP_ID", ((GDTATInitConfig) ATSDK.networkConfig.getInitConfigList().get(0)).appId);
        JSONObject superProperties = SensorsDataAPI.sharedInstance(app).getSuperProperties();
        assertEquals("YOUR_PACKAGE_ID", superProperties.getString("UsePackageId"));
        assertEquals("YOUR_PACKAGE_ID-YOUR_CHANNEL", superProperties.getString("UseChannel"));
        // Only the presence of the CPU ABI properties is checked, since their values depend on the
        // device.
        assertTrue(superProperties.has("UseCpuAbi") && superProperties.has("SupportCpuAbis"));
        assertTrue(GetuiModule.STARTS.contains(app));
        assertEquals("YOUR_WEIXIN_APPID", PlatformConfig.weixinId);
        assertEquals("YOUR_QQ_APPID", PlatformConfig.qqId);
        assertEquals("com.talnedex.fileProvider", PlatformConfig.weixinFileProvider);
        assertEquals("com.talnedex.fileProvider", PlatformConfig.qqFileProvider);
        assertEquals("YOUR_ALIYUN_FEEDBACK_APP_KEY", FeedbackAPI.appKey);
        assertEquals("YOUR_PACKAGE_ID-YOUR_CHANNEL", CrashReport.getAppChannel());
        assertEquals("YOUR_SAN_YAN_APP_ID", OneKeyLoginManager.getInstance().appId);
    }

    @Test
    public void initializersRunOncePerProcessAndOnlyInTheMainOne() throws Exception {
        // A non-main process name: even with consent stored, onCreate must run no initializer.
        MainApplication app = launch("com.talnedex:pushservice");
        // commit writes synchronously, so the onCreate on the next line can already read the
        // stored consent.
        app.getSharedPreferences("UserAuthorized", Context.MODE_PRIVATE).edit().putBoolean("auth", true).commit();
        app.onCreate();
        assertEquals(List.of(), initialized("init success::"));

        // A later launch with consent stored initializes at start.
        launch("com.talnedex");
        // launch resets only the in-memory consent flag, not SharedPreferences, so the consent
        // committed above makes this main-process start initialize all 11.
        Host.await(() -> initialized("init success::").size() == all().size());
        assertEquals(all(), initialized("init success::"));

        ShadowLog.clear();
        // A second run in the same process. The test expects 10 of the 11 (all().size() - 1) to
        // log "inited::" and none to initialize again.
        SDKInitializer.authorizedInitialize(app);
        Host.await(() -> initialized("inited::").size() == all().size() - 1);
        // No "init success::" line appears after the clear, so nothing was initialized twice.
        assertEquals(List.of(), initialized("init success::"));
    }
}
