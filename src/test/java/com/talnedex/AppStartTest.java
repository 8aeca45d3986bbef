/*
 * Boots the whole app under Robolectric, then reads the React instance manager the application
 * owns and gathers the getName values of every registered native module and view manager. It
 * prints these with the package count, the bundle path and each SDKInitializer log message, and
 * asserts that the expected names are among them.
 */
package com.talnedex;

import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: MainApplication is created and MainActivity launched as Android does, and this prints
 * what the JavaScript side gets and which initializers ran. Run alone with
 * mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startPrintsModulesViewsAndInitializers() {
        // setup() runs the application's onCreate and then takes the activity through create,
        // start and resume, so the React host exists before the manager is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager = ((MainApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();

        List<String> modules = new ArrayList<>();
        // Relies on the React context already existing once setup returns. The collected strings
        // are getName results, not class names.
        for (NativeModule module : manager.getCurrentReactContext().getNativeModules()) {
            modules.add(module.getName());
        }
        List<String> views = new ArrayList<>();
        for (ViewManager viewManager : manager.getViewManagers()) {
            views.add(viewManager.getName());
        }
        System.out.println("packages: " + manager.getPackages().size());
        System.out.println("bundle: " + manager.getJSBundleFile());
        System.out.println("native modules: " + modules);
        System.out.println("view managers: " + views);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKInitializer")) {
            System.out.println("initializer: " + item.msg);
        }

        // containsAll checks only a subset, so extra registrations still pass. A module whose
        // getName changes fails here even if it is still registered; for example, the Alipay
        // module is expected as HuabenAlipayAndroid.
        assertTrue(modules.containsAll(List.of("AdRewardVideoModule", "AdToolsModule", "HuabenAlipayAndroid",
                "AndroidUtil", "HBBuglyModule", "DouyinRNModule", "AliyunFeedback", "GeeTestAndroid",
                "IdcardOcrModule", "JPushOpenNotificationAndroid", "notificationModule", "HuabenWeChatAndroid",
                "WidgetModule", "WordArtModule")));
        assertTrue(views.containsAll(List.of("AdFeedManager", "AdSplashManager", "WaterfallFlowManager",
                "WordArtManager")));
    }
}
