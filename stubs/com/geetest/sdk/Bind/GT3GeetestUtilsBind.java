// Stand-in for Geetest GT3's "Bind" flow (captcha service and its user). getGeetest asks the listener
// for its API1 params and reports the dialog ready; a run plays the user with userPassed, userFailed
// or userClosed, or a failed load with loadFailed, and the dialog then reports to the listener as
// the service would.
package com.geetest.sdk.Bind;

import android.app.Activity;
import android.content.Context;

import com.geetest.sdk.GTCallBack;

public class GT3GeetestUtilsBind {
    private static GT3GeetestUtilsBind current;
    public Activity activity;
    public String captchaURL;
    public String validateURL;
    public int timeout;
    public int webviewTimeout;
    public boolean dialogShowing;
    private GT3GeetestBindListener listener;
    private GTCallBack callBack;
    private boolean finished;

    public GT3GeetestUtilsBind(Context context) {
    }

    public static GT3GeetestUtilsBind current() {
        return current;
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void setWebviewTimeout(int millis) {
        webviewTimeout = millis;
    }

    public void setDialogTouch(boolean touch) {
    }

    public void getGeetest(Activity activity, String captchaURL, String validateURL, String lang,
                           GT3GeetestBindListener listener) {
        this.activity = activity;
        this.captchaURL = captchaURL;
        this.validateURL = validateURL;
        this.listener = listener;
        listener.gt3CaptchaApi1();
        dialogShowing = true;
        current = this;
        listener.gt3DialogReady();
    }

    /** The user solves the captcha: the dialog hands over its result, then reports success. */
    public void userPassed(String dialogResult) {
        if (listener.gt3SetIsCustom()) {
            listener.gt3GetDialogResult(dialogResult);
        }
        listener.gt3DialogSuccessResult("{\"status\":\"success\"}");
    }

    /** The user fails the captcha. */
    public void userFailed() {
        listener.gt3DialogSuccessResult("{\"status\":\"fail\"}");
    }

    /** The user closes the dialog: 1 its close button, 2 a tap on the screen, 3 the back button. */
    public void userClosed(int num) {
        dialogShowing = false;
        listener.gt3CloseDialog(num);
    }

    /** The captcha page or the second verification fails to load. */
    public void loadFailed(String error) {
        listener.gt3DialogOnError(error);
    }

    public void gt3TestFinish() {
        dialogShowing = false;
        finished = true;
        if (callBack != null) {
            callBack.onCallBack();
        }
    }

    public void gt3TestClose() {
        dialogShowing = false;
    }

    public void setGtCallBack(GTCallBack callBack) {
        this.callBack = callBack;
        if (finished) {
            callBack.onCallBack();
        }
    }
}
