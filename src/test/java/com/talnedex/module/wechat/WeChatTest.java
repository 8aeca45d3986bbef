/*
 * Tests the WeChat bridge with WeChatApp installed as the other side. pay sends a request whose
 * extras carry the package, the prepay id and the order number. The promise settles when a pay
 * entry activity receives WeChat's answer: code 0 resolves, with orderNum when the answer has
 * extData, while -2 rejects as canceled and -1 as failed. sign, launchMiniProgram and staffService
 * are checked through the requests recorded in WeChatApp.QUERIES. Each WXEntryActivity is checked
 * to hand its launch intent to WeChatModule and finish, while a later intent is not handed on.
 */
package com.talnedex.module.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.Host;
import com.talnedex.MainActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.theweflex.react.WeChatModule;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * withOrderNum adds orderNum, which pay forwards to WeChat as extData and which comes back in
     * the answer.
     */
    private static JavaOnlyMap payParams(boolean withOrderNum) {
        JavaOnlyMap params = JavaOnlyMap.of("appId", "wx1", "partnerId", "p1", "prepayId", "pre1",
                "package", "Sign=WXPay", "nonceStr", "n1", "timeStamp", "1700000000", "sign", "s1");
        if (withOrderNum) {
            params.putString("orderNum", "order-1");
        }
        return params;
    }

    /** JavaScript pays; WeChat answers with this code into the given entry activity. */
    private Host.JsPromise pay(HuabenWeChatModule module, Class<? extends Activity> entry, int errCode,
                               String extData) {
        Host.JsPromise promise = new Host.JsPromise();
        // Whether extData is null decides whether the request includes orderNum, so the request
        // and the answer agree.
        module.pay(payParams(extData != null), promise.promise);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        // The entry activity is created from the intent respond builds, and it must have finished
        // once it has handled the answer.
        Activity activity = Robolectric.buildActivity(entry, WeChatApp.respond(app, entry, resp)).create().get();
        assertTrue(activity.isFinishing());
        return promise;
    }

    @Test
    public void payGoesToWeChatAndResolvesWhenWeChatReturns() throws Exception {
        // WeChat is installed first so that pay can reach it.
        WeChatApp.install(app, 671090490);
        HuabenWeChatModule module = Host.module(Host.start(), HuabenWeChatModule.class);
        Host.JsPromise promise = new Host.JsPromise();
        module.pay(payParams(true), promise.promise);
        // The request starts after pay returns, so the test polls until it is there.
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Bundle request = shadowOf(app).getNextStartedActivity().getExtras();
        // The _wxapi_payreq_ keys are the SDK's bundle names for the pay request fields.
        assertEquals("Sign=WXPay", request.getString("_wxapi_payreq_packagevalue"));
        assertEquals("pre1", request.getString("_wxapi_payreq_prepayid"));
        assertEquals("order-1", request.getString("_wxapi_payreq_extdata"));

        PayResp resp = new PayResp();
        resp.extData = "order-1";
        // Either WXPayEntryActivity class settles the module's pending promise; this test answers
        // through one, and the next test uses both.
        Intent answer = WeChatApp.respond(app, com.talnedex.exo.wxapi.WXPayEntryActivity.class, resp);
        Robolectric.buildActivity(com.talnedex.exo.wxapi.WXPayEntryActivity.class, answer).create();
        assertEquals("order-1", ((ReadableMap) promise.resolved).getString("orderNum"));
    }

    @Test
    public void payEntrySettlesByWeChatsResultCode() {
        // This test installs nothing itself; it checks only how each answer settles the promise.
        HuabenWeChatModule module = Host.module(Host.start(), HuabenWeChatModule.class);
        Host.JsPromise canceled = pay(module, com.talnedex.free.wxapi.WXPayEntryActivity.class, -2, "order-1");
        assertEquals("-2", canceled.rejectCode());
        assertEquals("您已取消支付", canceled.rejectMessage());
        Host.JsPromise failed = pay(module, com.talnedex.exo.wxapi.WXPayEntryActivity.class, -1, "order-1");
        assertEquals("-1", failed.rejectCode());
        assertEquals("支付失败", failed.rejectMessage());
        Host.JsPromise noOrder = pay(module, com.talnedex.free.wxapi.WXPayEntryActivity.class, 0, null);
        // Code 0 without extData resolves with a map that has no orderNum key.
        assertFalse(((ReadableMap) noOrder.resolved).hasKey("orderNum"));
    }

    @Test
    public void signMiniProgramAndCustomerServiceReachWeChat() throws Exception {
        WeChatApp.install(app, 671090490);
        MainActivity activity = Host.start();
        HuabenWeChatModule module = Host.module(activity, HuabenWeChatModule.class);
        Host.JsPromise supported = new Host.JsPromise();
        module.isSupported(supported.promise);
        assertEquals(true, supported.resolved);

        Host.JsPromise missing = new Host.JsPromise();
        module.sign(JavaOnlyMap.of("agreementNo", "a1"), missing.promise);
        // A sign call without preEntrustwebId rejects with code -1.
        assertEquals("-1", missing.rejectCode());
        module.sign(JavaOnlyMap.of("preEntrustwebId", "pe1", "agreementNo", "a1"), new Host.JsPromise().promise);
        Host.await(() -> !WeChatApp.QUERIES.isEmpty());
        // The third argument is JSON in which preEntrustwebId has been renamed to
        // pre_entrustweb_id.
        assertEquals("openBusinessWebview [YOUR_WEIXIN_APPID, 12, {\"pre_entrustweb_id\":\"pe1\",\"agreementNo\":\"a1\"}]",
                WeChatApp.QUERIES.remove(0));

        // Types 1 and 2 are sent unchanged and 5 is sent as 0, as the expected list below shows.
        module.launchMiniProgram("wx2", "gh_1", "pages/index", 1);
        module.launchMiniProgram("wx2", "gh_1", "pages/index", 2);
        module.launchMiniProgram("wx2", "gh_1", "pages/index", 5);
        // A module built on a bare ReactApplicationContext, which has no current activity, adds
        // nothing, so the list has only three mini-program entries.
        new HuabenWeChatModule(new ReactApplicationContext(app)).launchMiniProgram("wx2", "gh_1", "p", 1);
        Host.idle();
        module.staffService();
        assertEquals(List.of("launchWXMiniprogram [wx2, gh_1, pages/index, 1, ]",
                "launchWXMiniprogram [wx2, gh_1, pages/index, 2, ]",
                "launchWXMiniprogram [wx2, gh_1, pages/index, 0, ]",
                "openCustomerServiceChat [YOUR_WEIXIN_APPID, YOUR_CORP_ID, https://work.weixin.qq.com/kfid/YOUR_KF_ID]"),
                WeChatApp.QUERIES);

        // A WeChat whose support API is older gets no customer-service request.
        WeChatApp.install(app, 671090489);
        Host.module(Host.start(), HuabenWeChatModule.class).staffService();
        // install has just cleared QUERIES, so an empty list means nothing was sent.
        assertEquals(List.of(), WeChatApp.QUERIES);
    }

    @Test
    public void wxEntryActivitiesHandTheirLaunchIntentToWeChatModule() {
        // All five entry classes must behave the same way.
        for (Class<? extends Activity> entry : List.of(com.talnedex.apps.tongren.wxapi.WXEntryActivity.class,
                com.talnedex.apps.write.wxapi.WXEntryActivity.class,
                com.talnedex.apps.xuanhuan.wxapi.WXEntryActivity.class,
                com.talnedex.exo.wxapi.WXEntryActivity.class, com.talnedex.free.wxapi.WXEntryActivity.class)) {
            Intent launch = new Intent().putExtra("from", entry.getName());
            // create() delivers the launch intent, which the entry passes unchanged to
            // WeChatModule before finishing.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(entry, launch).create();
            assertTrue(WeChatModule.HANDLED.contains(launch));
            assertTrue(controller.get().isFinishing());
            Intent later = new Intent().putExtra("later", true);
            // An intent delivered later through newIntent is not recorded as handled.
            controller.newIntent(later);
            assertFalse(WeChatModule.HANDLED.contains(later));
        }
    }
}
