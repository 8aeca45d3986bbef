/*
 * Robolectric tests for the Douyin bridge. With Douyin's package installed, isSupported resolves
 * true, and shareVideo resolves and starts an intent aimed at that package carrying the video
 * path, the publish flag, the title and the hashtags. Without the package, shareVideo's resolved
 * value is false and no activity starts. The answer helper turns an SDK response into the intent
 * DouYinEntryActivity reads, so the last test can check the toast and the return to MainActivity
 * after a share succeeds or fails, the toast after an authorization is granted, and the toast when
 * the intent holds no response.
 */
package com.talnedex.module.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.a;
import com.facebook.react.bridge.JavaOnlyArray;
import com.talnedex.Host;
import com.talnedex.MainActivity;
import com.talnedex.douyinapi.DouYinEntryActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DouyinTest {

    /** Douyin answers: the entry activity opens with the response in its intent. */
    private static DouYinEntryActivity answer(BaseResp resp) {
        // toBundle writes the response under the SDK's own bundle keys, so the entry activity
        // parses it as it would a reply from Douyin; create() runs onCreate, where the response is
        // handled.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return Robolectric.buildActivity(DouYinEntryActivity.class, new Intent().putExtras(bundle)).create().get();
    }

    @Test
    public void shareVideoHandsDouyinThePublishRequest() {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = a.DOUYIN_PACKAGE;
        // Registering the package with the shadow package manager is what makes the module see
        // Douyin as installed; the second test leaves it out to take the other path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);
        MainActivity activity = Host.start();
        DouyinRNModule module = Host.module(activity, DouyinRNModule.class);
        Host.JsPromise supported = new Host.JsPromise();
        module.isSupported(supported.promise);
        assertEquals(true, supported.resolved);

        Host.JsPromise shared = new Host.JsPromise();
        module.shareVideo("/sdcard/DCIM/book.mp4", "我的书", JavaOnlyArray.of("小说", "推荐"), shared.promise);
        assertEquals(true, shared.resolved);
        // getNextStartedActivity removes the intent it returns, so the request can be read only
        // once.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(a.DOUYIN_PACKAGE, request.getPackage());
        assertEquals(List.of("/sdcard/DCIM/book.mp4"), request.getStringArrayListExtra("douyin.video_paths"));
        assertEquals(true, request.getBooleanExtra("douyin.share_to_publish", false));
        assertEquals("我的书", request.getStringExtra("douyin.title"));
        assertEquals(List.of("小说", "推荐"), request.getStringArrayListExtra("douyin.hashtags"));
    }

    @Test
    public void withoutDouyinNothingIsShared() {
        MainActivity activity = Host.start();
        Host.JsPromise notShared = new Host.JsPromise();
        // Null title and hashtags are passed because the module refuses before they matter.
        Host.module(activity, DouyinRNModule.class).shareVideo("/v.mp4", null, null, notShared.promise);
        assertEquals(false, notShared.resolved);
        // Null means the module started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void entryActivityReportsDouyinsResponse() {
        Share.Response done = new Share.Response();
        DouYinEntryActivity shared = answer(done);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shared).getNextStartedActivity().getComponent().getClassName());

        Share.Response failed = new Share.Response();
        // These three fields show up in the failure toast in this order, run together exactly as
        // the next assertion spells out.
        failed.errorCode = -1;
        failed.subErrorCode = 20;
        failed.errorMsg = "cancel";
        DouYinEntryActivity notShared = answer(failed);
        assertEquals("分享失败,errorCode: -1subcode20 Error Msg : cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notShared).getNextStartedActivity().getComponent().getClassName());

        // An authorization response is checked only for its toast, which lists the granted
        // permissions.
        Authorization.Response granted = new Authorization.Response();
        granted.grantedPermissions = "user_info";
        answer(granted);
        assertEquals("授权成功，获得权限：user_info", ShadowToast.getTextOfLatestToast());

        // An intent with no response extras leads to the intent-error toast instead of a share or
        // authorization toast.
        Robolectric.buildActivity(DouYinEntryActivity.class, new Intent()).create();
        assertEquals("Intent出错", ShadowToast.getTextOfLatestToast());
    }
}
