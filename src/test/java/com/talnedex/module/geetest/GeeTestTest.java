/*
 * Tests the captcha bridge. showCaptcha calls the module, drains the main looper, and then fetches
 * the captcha object through GT3GeetestUtilsBind.current(). A pass whose JSON carries challenge,
 * validate and seccode resolves the promise with a map of those three fields and hides the dialog.
 * A failure, a close, a load failure, or a pass whose text is not JSON each rejects the promise.
 */
package com.talnedex.module.geetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.ReadableMap;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.talnedex.Host;
import com.talnedex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeeTestTest {

    private static GT3GeetestUtilsBind showCaptcha(MainActivity activity, Host.JsPromise promise) {
        Host.module(activity, GeeTestModule.class).showCaptcha(promise.promise);
        // Queued work runs before current() is read, so the returned captcha belongs to the call
        // just made.
        Host.idle();
        return GT3GeetestUtilsBind.current();
    }

    @Test
    public void passingTheCaptchaResolvesItsResult() {
        MainActivity activity = Host.start();
        Host.JsPromise promise = new Host.JsPromise();
        GT3GeetestUtilsBind captcha = showCaptcha(activity, promise);
        assertSame(activity, captcha.activity);
        // The two URLs and the timeouts of 15000 and 10000 are the values the module set on the
        // captcha.
        assertEquals("https://api.example/function/app/captcha/3.0", captcha.captchaURL);
        assertEquals("https://api.example/function/app/validate/3.0", captcha.validateURL);
        assertEquals(15000, captcha.timeout);
        assertEquals(10000, captcha.webviewTimeout);

        captcha.userPassed("{\"geetest_challenge\":\"c1\",\"geetest_validate\":\"v1\",\"geetest_seccode\":\"v1|jordan\"}");
        ReadableMap result = (ReadableMap) promise.resolved;
        assertEquals("c1", result.getString("geetest_challenge"));
        assertEquals("v1", result.getString("geetest_validate"));
        assertEquals("v1|jordan", result.getString("geetest_seccode"));
        // A pass also dismisses the dialog.
        assertFalse(captcha.dialogShowing);
    }

    @Test
    public void aFailedClosedOrUnloadedCaptchaAndAMalformedResultReject() {
        MainActivity activity = Host.start();
        Host.JsPromise failed = new Host.JsPromise();
        GT3GeetestUtilsBind captcha = showCaptcha(activity, failed);
        captcha.userFailed();
        assertFalse(captcha.dialogShowing);
        assertNotNull(failed.rejected);

        Host.JsPromise closed = new Host.JsPromise();
        // Each case uses a fresh promise and a fresh captcha, so one case's rejection cannot be
        // mistaken for another's.
        showCaptcha(activity, closed).userClosed(3);
        assertNotNull(closed.rejected);
        Host.JsPromise offline = new Host.JsPromise();
        showCaptcha(activity, offline).loadFailed("network error");
        assertNotNull(offline.rejected);

        Host.JsPromise malformed = new Host.JsPromise();
        // Text that does not parse as JSON rejects instead of resolving.
        showCaptcha(activity, malformed).userPassed("not json");
        assertNotNull(malformed.rejected);
    }
}
