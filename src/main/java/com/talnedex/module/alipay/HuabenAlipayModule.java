/*
 * Bridges Alipay into React Native as HuabenAlipayAndroid, with one method that pays an order and
 * one that opens a signing URL. Payment runs the blocking PayTask.payV2 call on a new thread and
 * wraps its result map in HuaBenAlipayPayResult. The promise is then settled from the result
 * status: success resolves with the order number taken from the response JSON, and any other
 * status rejects with that status as the code. Signing opens the given URL in an external viewer
 * from a background thread and, without waiting for it, starts MainActivity.
 */
package com.talnedex.module.alipay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.MainActivity;

import java.util.Map;

public class HuabenAlipayModule extends ReactContextBaseJavaModule {

    private static final String _TAG = HuabenAlipayModule.class.getSimpleName();
    private static final String NAME = "HuabenAlipayAndroid";
    /**
     * These are compared with the pay result's resultStatus. 9000 resolves the promise, and 6001
     * rejects with a fixed message instead of the full result text.
     */
    private static final String CODE_SUCCESS = "9000";
    private static final String CODE_USER_CANCELED = "6001";

    public HuabenAlipayModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void pay(ReadableMap orderInfoMap, Promise promise) {
        if (!orderInfoMap.hasKey("orderInfo")) {
            promise.reject("-1", "orderInfo is null");
            return;
        }
        // payV2 blocks until the pay flow ends, so it runs off the bridge thread, and the promise
        // is settled from this worker thread.
        new Thread(() -> {
            String orderInfo = orderInfoMap.getString("orderInfo");

            PayTask alipay = new PayTask(getCurrentActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.e(_TAG, JSON.toJSONString(result));

            HuaBenAlipayPayResult payResult = new HuaBenAlipayPayResult(result);

            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(CODE_SUCCESS, resultStatus)) {
                JSONObject payResultData = JSON.parseObject(payResult.getResult());
                // The result JSON may nest its fields in an alipay_trade_app_pay_response object,
                // which is unwrapped when present. A missing out_trade_no resolves with an empty
                // orderNum.
                if (payResultData.containsKey("alipay_trade_app_pay_response")) {
                    payResultData = payResultData.getJSONObject("alipay_trade_app_pay_response");
                }
                String orderNum = "";
                if (payResultData.containsKey("out_trade_no")) {
                    orderNum = payResultData.getString("out_trade_no");
                }

                WritableMap data = Arguments.createMap();
                data.putString("orderNum", orderNum);
                promise.resolve(data);
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                String msg = payResult.toString();
                if (TextUtils.equals(CODE_USER_CANCELED, resultStatus)) {
                    msg = "支付未完成";
                }
                promise.reject(resultStatus, msg);
            }
        }).start();
    }

    @ReactMethod
    public void sign(ReadableMap orderInfoMap, Promise promise) {
        // Missing keys reject at once but still start MainActivity, as the normal path does.
        if (!orderInfoMap.hasKey("url") || !orderInfoMap.hasKey("agreementNo")) {
            promise.reject("-1", "url OR agreementNo is null");
            toMainActivity();
            return;
        }
        new Thread(() -> {
            try {
                // agreementNo is read as an int and echoed back as the only entry of the resolved
                // map.
                int agreementNo = orderInfoMap.getInt("agreementNo");
                String url = orderInfoMap.getString("url");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getCurrentActivity().startActivity(intent);

                Log.e(_TAG, "promise");
                WritableMap data = Arguments.createMap();
                data.putInt("agreementNo", agreementNo);
                promise.resolve(data);
            } catch (Exception e) {
                Log.e(_TAG, "ERROR", e);
            }
        }).start();
        // These run as soon as the thread is started, so the order of the MainActivity launch and
        // the URL launch is not fixed.
        Log.e(_TAG, "END");
        toMainActivity();
    }

    private void toMainActivity() {
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), MainActivity.class));
    }
}
