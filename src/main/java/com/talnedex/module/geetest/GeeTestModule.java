/*
 * Runs a GeeTest captcha for JavaScript and settles a stored promise with the outcome. showCaptcha
 * saves the promise in a field and posts executeGeeTest to the main thread. executeGeeTest
 * configures a GT3GeetestUtilsBind for the current activity and starts the flow with both URLs and
 * the shared listener. The listener rejects on dialog close, network error, or an empty or
 * non-success result. Otherwise it resolves through writeParams with the challenge, validate and
 * seccode fields. The promise and the utils object are single fields, so a second showCaptcha
 * before the first settles replaces both.
 */
package com.talnedex.module.geetest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.geetest.sdk.GTCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeeTestModule extends ReactContextBaseJavaModule {
    protected final static String ACTIVITY_TAG = "GeeTestAndroid";
    /**
     * 拿到验证需要的参数, 网络请求
     */
    private String captchaURL = "https://api.example/function/app/captcha/3.0";
    /**
     * 二次验证需要的参数, 网络请求
     */
    private String validateURL = "https://api.example/function/app/validate/3.0";

    /*
        GT3封装的工具类
     */
    private GT3GeetestUtilsBind gt3GeetestUtils;
    private static String TAG = "GeeTestModule";
    private Promise promise;

    /**
     * 极验验证流程的回调
     */
    private GT3GeetestBindListener gt3GeetestBindListener = new GT3GeetestBindListener() {

        // Holds the raw result from the one-argument gt3GetDialogResult until the success path's
        // GTCallBack reads it; the listener is one shared object, so a value stored in one run
        // remains for later runs.
        private String writeParam;

        /**
         * 弹窗被关闭的时候执行
         * num 1 点击验证码的关闭按钮来关闭验证码 2 点击屏幕关闭验证码 3 点击回退按钮关闭验证码
         */
        @Override
        public void gt3CloseDialog(int num) {
            Log.i(TAG, "gt3CloseDialog-->num: " + num);
            // Every close reason (button, screen tap or back key) rejects, with the reason number
            // in the message.
            promise.reject(new RuntimeException("dialog closed: " + num));

        }

        /**
         * 第一步请求的自定义参数
         */
        @Override
        public Map<String, String> gt3CaptchaApi1() {
            Log.i(TAG, "gt3CaptchaApi1");
            // 你可以自定义参数名称和参数的值并以Map的形式抛出
			Map<String, String> map = new HashMap<>();
			// The current time in milliseconds is the only custom parameter added to the first
			// request.
			map.put("time", "" + System.currentTimeMillis());
			return map;
        }

        /**
         * 第一步请求的结果
         */
        @Override
        public void gt3FirstResult(JSONObject jsonObject) {
            Log.i(TAG, "gt3FirstResult-->" + jsonObject);
        }

        /**
         * 前端初始化成功
         */
        @Override
        public void gt3DialogReady() {
            Log.i(TAG, "gt3DialogReady");
        }

        /**
         * 前端统计信息
         */
        @Override
        public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
            Log.i(TAG, "gt3GeetestStatisticsJson-->" + jsonObject);
        }
        /**
         * 是否使用自定义二次验证
         */
        @Override
        public boolean gt3SetIsCustom() {
            Log.i(TAG, "gt3SetIsCustom");
            // Returning true goes with the handling below, where the dialog result is stored in
            // writeParam and resolved from the success callback.
            return true;
        }

        /**
         * 拿到二次验证参数, 暂存到验证成功后回传
         */
        @Override
        public void gt3GetDialogResult(String result) {
            Log.i(TAG, "gt3GetDialogResult-->" + result);
            this.writeParam = result;

        }

        /**
         * 拿二次验证结果调用
         *
         * @param isSuccess true表示极验云那边二次验证通过, 倒数第二个参数为二次验证需要的数据
         */
        @Override
        public void gt3GetDialogResult(boolean isSuccess, String result) {
            Log.i(TAG, "gt3GetDialogResult-->" + isSuccess + " ---- " + result);
            // This path resolves directly from the given result string and finishes the dialog,
            // without using writeParam.
            writeParams(result);
            gt3GeetestUtils.gt3TestFinish();
        }

        /**
         * 二次验证请求的自定义参数
         */
        @Override
        public Map<String, String> gt3SecondResult() {
            Log.i(TAG, "gt3SecondResult");
           Map<String, String> map = new HashMap<>();
           // The same fixed test/test pair is returned for every second request.
           map.put("test", "test");
           return map;
        }

        /**
         * 前端拿验证码成功的回调
         */
        @Override
        public void gt3DialogSuccessResult(String result) {
            Log.i(TAG, "gt3DialogSuccessResult-->" + result);
            // An empty result or a status other than "success" closes the dialog and rejects the
            // promise.
            if (!TextUtils.isEmpty(result)) {
                JSONObject res_json;
                try {
                    res_json = new JSONObject(result);
                    // getString throws JSONException when status is missing, which lands in the
                    // catch and rejects with that exception.
                    String status = res_json.getString("status");
                    if ("success".equals(status)) {
                        // The dialog is finished first, and resolution is left to the GTCallBack,
                        // which resolves from the stored writeParam or rejects if nothing was
                        // stored.
                        gt3GeetestUtils.gt3TestFinish();
                        gt3GeetestUtils.setGtCallBack(new GTCallBack() {
                            @Override
                            public void onCallBack() {
                                if(TextUtils.isEmpty(writeParam)){
                                    promise.reject(new RuntimeException("params is null"));
                                } else {
                                    writeParams(writeParam);
                                }
                            }
                        });
                    } else {
                        gt3GeetestUtils.gt3TestClose();
                        promise.reject(new RuntimeException("status: " + status));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    promise.reject(e);
                }
                return;
            }
            gt3GeetestUtils.gt3TestClose();
            promise.reject(new RuntimeException("result is empty"));
        }

        /**
         * 加载验证码页面或者二次验证的页面回调错误(网络错误)
         */
        @Override
        public void gt3DialogOnError(String s) {
            Log.i(TAG, "gt3DialogOnError-->" + s);
            // The SDK's error text becomes the rejection message.
            promise.reject(new RuntimeException(s));
        }
    };

    private void executeGeeTest() {
        // Built fresh against the activity that is current when this runs, on the main thread
        // because showCaptcha posts it there.
        gt3GeetestUtils = new GT3GeetestUtilsBind(getCurrentActivity());

        // 暂不设置本地调试
        gt3GeetestUtils.setDebug(false);
        // 设置加载超时
        gt3GeetestUtils.setTimeout(15000);
        // 设置webview超时
        gt3GeetestUtils.setWebviewTimeout(10000);
        //内部参数bind function
        gt3GeetestUtils.getGeetest(getCurrentActivity(), captchaURL, validateURL, null, gt3GeetestBindListener);
        // 禁用触摸关闭手势
        gt3GeetestUtils.setDialogTouch(false);
    }

    /**
     *
     * @param str {"geetest_challenge":"9","geetest_validate":"093e3468355a358dfb36854709eabc0f","geetest_seccode":"093e3468355a358dfb36854709eabc0f|jordan"}
     *
     */
    private void writeParams(String str) {

        // optString turns missing keys into empty strings, so any JSON object resolves; only text
        // that does not parse as a JSON object rejects.
        WritableMap writeableMap = Arguments.createMap();

        try {
            JSONObject jsonObject = new JSONObject(str);

            writeableMap.putString("geetest_challenge", jsonObject.optString("geetest_challenge"));
            writeableMap.putString("geetest_validate", jsonObject.optString("geetest_validate"));
            writeableMap.putString("geetest_seccode", jsonObject.optString("geetest_seccode"));

            promise.resolve(writeableMap);
        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    public GeeTestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ACTIVITY_TAG;
    }

    @ReactMethod
    public void showCaptcha(Promise promise) {
        // Stored before posting so that the listener callbacks, which fire later, can settle this
        // promise.
        this.promise = promise;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    executeGeeTest();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only exceptions thrown while setting up the captcha are caught here;
                    // exceptions from later callbacks are not.
                    promise.reject(e);
                }
            }
        });
    }
}
