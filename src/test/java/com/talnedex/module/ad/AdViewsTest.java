/*
 * Drives the ad views and modules that the React Native side uses, through a started MainActivity
 * and its React context. ATSDK.fill decides what each test placement returns. positions() loads
 * the fixed test positions into AdConfig's static AD_POSITIONS, Host.createView builds a native
 * view by manager name and React tag, and events() reads back the JS events sent for one tag.
 * start() empties every placement and the position map first, so each test decides for itself
 * which placements have an ad.
 */
package com.talnedex.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdMaterial;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.NativeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.qq.e.union.tools.ToolsActivity;
import com.talnedex.Host;
import com.talnedex.MainActivity;
import com.talnedex.R;
import com.talnedex.module.ad.common.AdConfig;
import com.talnedex.module.ad.common.AdConfigTest;
import com.talnedex.module.adtools.AdToolsModule;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ReactApplicationContext react;

    @Before
    public void start() throws Exception {
        // Filling with null leaves a placement without an ad. The tests expect a show on such a
        // placement to report an error, so no fill from an earlier test remains.
        for (String placement : List.of("PLACEMENT_ID_1", "PLACEMENT_ID_2", "PLACEMENT_ID_3", "PLACEMENT_ID_4")) {
            ATSDK.fill(placement, null);
        }
        ((ConcurrentHashMap<?, ?>) Host.staticField(AdConfig.class, "AD_POSITIONS")).clear();
        // The activity is the host for views and modules, and react is its context, whose recorded
        // JS calls events() reads.
        activity = Host.start();
        react = Host.react(activity);
    }

    /** Fills the fixed test positions the way the server's config would. */
    @SuppressWarnings("unchecked")
    private void positions() throws Exception {
        // The raw ConcurrentHashMap cast is why the method suppresses unchecked warnings.
        // Host.idle then runs main-looper work queued during setup before the test goes on.
        AdConfigTest.initAdConfig((ConcurrentHashMap) Host.staticField(AdConfig.class, "AD_POSITIONS"), app);
        Host.idle();
    }

    /**
     * Writes a real 8x8 PNG into the cache dir and points both image URLs at that local path, so
     * image loading reads a file and needs no network. interactionType is the parameter the layout
     * tests vary: 1 is expected to show the publisher and version row.
     */
    private ATAdMaterial material(int interactionType) throws Exception {
        File image = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ATAdMaterial material = new ATAdMaterial();
        material.networkFirmId = 15;
        material.title = "好书推荐";
        material.description = "全本免费读";
        material.callToAction = "立即下载";
        material.mainImageUrl = image.getAbsolutePath();
        material.iconImageUrl = image.getAbsolutePath();
        material.adFrom = "穿山甲";
        material.interactionType = interactionType;
        material.appInfo = new ATAdAppInfo();
        material.appInfo.publisher = "某某出版社";
        material.appInfo.appVersion = "1.2.0";
        return material;
    }

    /**
     * Each recorded JS call carries the view tag as its first argument and the event payload as
     * its third. Only calls whose tag matches are kept, in the order they were sent.
     */
    private List<ReadableMap> events(String name, int tag) {
        List<ReadableMap> found = new ArrayList<>();
        for (ReactContext.JSCall call : Host.events(react, name)) {
            if (call.args.get(0).equals(tag)) {
                found.add((ReadableMap) call.args.get(2));
            }
        }
        return found;
    }

    private static String text(View view, int id) {
        // Assumes id refers to a TextView inside view; any other view type fails the cast.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void feedAdViewShowsTheFilledAdAndReportsItsClick() throws Exception {
        ATSDK.fill("PLACEMENT_ID_1", material(0));
        positions();
        // Tag 11 keeps this view's events apart from those of views built in other tests against
        // the same context.
        LinearLayout view = Host.createView(activity, "AdFeedManager", 11, "adPosition", "User");
        activity.setContentView(view);
        ImageView image = view.findViewById(R.id.ad_image);
        // The image is set after loading finishes, so the test polls for a drawable before
        // checking the rest of the view.
        Host.await(() -> image.getDrawable() != null);

        assertEquals(1, events("onLoad", 11).size());
        assertNotNull(view.findViewById(R.id.native_ad_container));
        assertEquals("好书推荐", text(view, R.id.ad_title));
        assertEquals("全本免费读", text(view, R.id.ad_desc));
        assertEquals("立即下载", text(view, R.id.ad_download));
        // The logo text is the material's adFrom with a fixed suffix appended.
        assertEquals("穿山甲广告", text(view, R.id.ad_logo_text));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_desc).getVisibility());
        assertNotNull(image.getDrawable());

        view.findViewById(R.id.ad_title).performClick();
        assertEquals(1, events("onClick", 11).size());

        // Showing again destroys the ad shown before.
        Field shown = AdConfig.getAd("User").getClass().getDeclaredField("nativeAdRef");
        shown.setAccessible(true);
        NativeAd first = ((WeakReference<NativeAd>) shown.get(AdConfig.getAd("User"))).get();
        Host.idle();
        // Showing the same position again into the same view is expected to destroy the earlier
        // NativeAd and send a second onLoad on tag 11.
        AdFactory.showAd("User", new com.facebook.react.uimanager.ThemedReactContext(react, activity), view);
        assertTrue(first.isDestroyed());
        assertEquals(2, events("onLoad", 11).size());
    }

    @Test
    public void feedAdViewReportsAnUnknownPositionAndNoFill() throws Exception {
        positions();
        Host.createView(activity, "AdFeedManager", 12, "adPosition", "Nope");
        // An unknown position gives onError with code -1 and a message that ends with the position
        // name.
        assertEquals(-1, events("onError", 12).get(0).getInt("code"));
        assertEquals("广告对象不存在:Nope", events("onError", 12).get(0).getString("msg"));

        Host.createView(activity, "AdFeedManager", 13, "adPosition", "ChapterBottom");
        // A known position with no fill gives an onError message built from the check name, the
        // position and its placement id, joined by "::".
        assertEquals("无广告:isAdReady::ChapterBottom::PLACEMENT_ID_1", events("onError", 13).get(0).getString("msg"));
        // The failed show started a load: once the network fills, the next show has the ad.
        ATSDK.fill("PLACEMENT_ID_1", material(0));
        Host.idle();
        assertTrue(AdFactory.hasAd("ChapterBottom"));
    }

    @Test
    public void eachFeedTypeGetsItsLayoutAndInteractionTypeOneShowsTheAppInfo() throws Exception {
        ATSDK.fill("PLACEMENT_ID_1", material(1));
        positions();
        // Four positions, all on PLACEMENT_ID_1, each expected to use a different feed layout,
        // told apart below by views that only one layout has.
        LinearLayout bubble = Host.createView(activity, "AdFeedManager", 21, "adPosition", "ChapterContent");
        LinearLayout large = Host.createView(activity, "AdFeedManager", 22, "adPosition", "ChapterNav");
        LinearLayout popup = Host.createView(activity, "AdFeedManager", 23, "adPosition", "ExitApp");
        LinearLayout banner = Host.createView(activity, "AdFeedManager", 24, "adPosition", "ChapterBottom");
        activity.setContentView(popup);
        // The condition never holds, so image loading for all four views runs for the full wait
        // before anything is checked.
        Host.await(() -> false);

        assertEquals("穿山甲", text(bubble, R.id.ad_name));
        assertNotNull(large.findViewById(R.id.ad_desc_layout));
        assertNotNull(popup.findViewById(R.id.ad_header_image));
        assertNull(popup.findViewById(R.id.ad_name));
        // The popup's header holds the material's blank icon, not bg_ad_header's orange, in a rounded clip.
        Bitmap icon = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.icon_image)).getDrawable()).getBitmap();
        assertEquals(0, icon.getPixel(20, 20));
        assertTrue(popup.findViewById(R.id.ad_header_image).getClipToOutline());
        assertNull(banner.findViewById(R.id.ad_header_image));
        // The large layout hides its description block, and the other three hide the description
        // text. With interactionType 1, every layout still shows the app info row.
        assertEquals(View.GONE, large.findViewById(R.id.ad_desc_layout).getVisibility());
        for (LinearLayout view : List.of(bubble, popup, banner)) {
            assertEquals(View.GONE, view.findViewById(R.id.ad_desc).getVisibility());
        }
        for (LinearLayout view : List.of(bubble, large, popup, banner)) {
            assertEquals(View.VISIBLE, view.findViewById(R.id.ad_info_layout).getVisibility());
            assertEquals("某某出版社", text(view, R.id.publisher_tv));
            // The app version is shown with a "v" prefix, so "1.2.0" becomes "v1.2.0".
            assertEquals("v1.2.0", text(view, R.id.appversion_tv));
        }
    }

    @Test
    public void auditChannelLeavesOnlyTheDownloadButtonClickable() throws Exception {
        // With the "hb-qq" channel the title click is expected to send no onClick, while the
        // download button still sends one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "hb-qq");
        ATSDK.fill("PLACEMENT_ID_1", material(1));
        positions();
        LinearLayout view = Host.createView(activity, "AdFeedManager", 31, "adPosition", "User");
        Host.idle();
        view.findViewById(R.id.ad_title).performClick();
        assertEquals(0, events("onClick", 31).size());
        view.findViewById(R.id.ad_download).performClick();
        assertEquals(1, events("onClick", 31).size());
    }

    @Test
    public void splashAdViewShowsInItsContainerAndReportsShowClickAndClose() throws Exception {
        positions();
        // Splash has no fill yet, so this view gets exactly one onError and, as the last assertion
        // checks, never gets a child.
        LinearLayout empty = Host.createView(activity, "AdSplashManager", 41, "adPosition", "Splash");
        assertEquals(1, events("onError", 41).size());

        ATSDK.fill("PLACEMENT_ID_4", material(0));
        Host.idle();
        LinearLayout view = Host.createView(activity, "AdSplashManager", 42, "adPosition", "Splash");
        // onLoad reports an adManufacturer string for the filled material, and the exposure event
        // follows as soon as the ad is placed as the view's only child.
        assertEquals("BYTEDANCE_CHUANSHANJIA", events("onLoad", 42).get(0).getString("adManufacturer"));
        assertEquals(1, events("onExposure", 42).size());
        assertEquals(1, view.getChildCount());
        view.getChildAt(0).performClick();
        assertEquals(1, events("onClick", 42).size());
        // Advancing the main looper by ATSplashAd.SHOW_MILLIS runs out the splash's show time,
        // after which a single onClose is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATSplashAd.SHOW_MILLIS));
        assertEquals(1, events("onClose", 42).size());
        assertEquals(0, empty.getChildCount());
    }

    @Test
    public void rewardVideoResolvesOnRewardAndRejectsWithoutAnAdOrWhenPlayFails() throws Exception {
        positions();
        AdRewardModule reward = Host.module(activity, AdRewardModule.class);
        Host.JsPromise unknown = new Host.JsPromise();
        // reward.show settles the promise before returning in these cases, so the result is read
        // with no wait.
        reward.show("Nope", unknown.promise);
        assertEquals("广告对象不存在:Nope", unknown.rejectMessage());

        Host.JsPromise noFill = new Host.JsPromise();
        reward.show("CountDownRewardVedio", noFill.promise);
        assertEquals("-1", noFill.rejectCode());
        // The no-fill rejection uses code "-1" and joins the position and its placement id with a
        // tab.
        assertEquals("无广告:CountDownRewardVedio\tPLACEMENT_ID_2", noFill.rejectMessage());

        ATSDK.fill("PLACEMENT_ID_2", material(0));
        Host.idle();
        Host.JsPromise shown = new Host.JsPromise();
        reward.show("CountDownRewardVedio", shown.promise);
        // Once the fill has been loaded by idling, the show resolves a map with code 0 and a
        // success message.
        assertEquals(0, ((ReadableMap) shown.resolved).getInt("code"));
        assertEquals("打赏成功", ((ReadableMap) shown.resolved).getString("msg"));
        assertNull(shown.rejected);

        ATAdMaterial broken = material(0);
        // A playError on the material makes playback fail, and the rejection message carries the
        // error code and description in the form code[..],desc[..].
        broken.playError = "video decode failed";
        ATSDK.fill("PLACEMENT_ID_2", broken);
        Host.idle();
        Host.JsPromise failed = new Host.JsPromise();
        reward.show("CountDownRewardVedio", failed.promise);
        assertEquals("code[4006],desc[video decode failed]", failed.rejectMessage());
    }

    @Test
    public void adToolsCheckAndLoadAdsAndOpenTheToolsScreen() throws Exception {
        positions();
        AdToolsModule tools = Host.module(activity, AdToolsModule.class);
        Host.JsPromise none = new Host.JsPromise();
        // An empty position list resolves false.
        tools.hasAd("", none.promise);
        assertEquals(false, none.resolved);

        ATSDK.fill("PLACEMENT_ID_1", material(0));
        Host.JsPromise both = new Host.JsPromise();
        tools.hasAd("User,ChapterBottom", both.promise);
        // Right after the fill, the check still resolves false. After idling, the same check for
        // both comma-separated positions resolves true.
        assertEquals(false, both.resolved);
        Host.idle();
        Host.JsPromise loaded = new Host.JsPromise();
        tools.hasAd("User,ChapterBottom", loaded.promise);
        assertEquals(true, loaded.resolved);

        tools.openOrInstallApp();
        Host.idle();
        // With nothing to install or open, the call logs a message under the tag openOrInstallApp
        // instead of starting anything.
        assertEquals("没有可以安装或激活的应用", ShadowLog.getLogsForTag("openOrInstallApp").get(0).msg);

        assertTrue(tools.show());
        Host.idle();
        assertEquals(ToolsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A module built on a bare ReactApplicationContext has no current activity, so show
        // returns false, whereas the module taken from the running activity starts ToolsActivity.
        assertFalse(new AdToolsModule(new ReactApplicationContext(app)).show());
    }
}
