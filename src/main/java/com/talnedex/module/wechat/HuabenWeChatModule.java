/*
 * Exposes WeChat Open SDK actions to JavaScript as the native module HuabenWeChatAndroid: an
 * install check, opening customer service chat, launching a mini program, payment and an entrust
 * signing webview. The constructor builds one IWXAPI from the app id in the manifest meta-data;
 * isSupported, staffService, pay and sign all use it, while launchMiniProgram builds its own. pay
 * and sign park their promise in a shared static field instead of settling it.
 */
package com.talnedex.module.wechat;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.util.SystemUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * @PackageName: com.talnedex.module.wechat
 * @Description: 微信小程序跳转、支付模块
 */
public class HuabenWeChatModule extends ReactContextBaseJavaModule {
    private static final String NAME = "HuabenWeChatAndroid";
    private String appid;
    private IWXAPI weChatApi;
    /**
     * Set by both pay and sign; each call overwrites the previous promise, and in this module only
     * sign's key check ever settles it.
     */
    public static Promise WECHAT_PAY_PROMISE;//微信支付/签约promise
    /**
     * Passed as the business type of the signing webview request.
     */
    public static final int SIGN_BIZ_CODE = 12;

    public HuabenWeChatModule(ReactApplicationContext context) {
        super(context);
        initWechatApi();
    }

    private void initWechatApi() {
        try {
            // Any failure here is printed and leaves weChatApi null.
            this.appid = SystemUtil.getMetaData(getReactApplicationContext().getPackageManager(),
                    getReactApplicationContext().getPackageName(), "Weixin_APPID");
            this.weChatApi = WXAPIFactory.createWXAPI(getReactApplicationContext(), appid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void isSupported(Promise promise) {
        promise.resolve(weChatApi.isWXAppInstalled());
    }

    @ReactMethod
    public void staffService() {
        int check = weChatApi.getWXAppSupportAPI();
        // Below the supported API level nothing is sent and JavaScript gets no signal.
        if (check >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            weChatApi.sendReq(req);
        }
    }

    /**
     * 打开小程序
     */
    @ReactMethod
    public void launchMiniProgram(String appId, String miniProgramId, String path, int env) {
        try {
            // The try only covers scheduling: a null current activity is caught here, but errors
            // inside the block happen later on the UI thread.
            getCurrentActivity().runOnUiThread(() -> {
                // A fresh IWXAPI is built for the app id passed from JavaScript rather than the
                // one read at startup.
                IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = miniProgramId; // 填小程序原始id
                req.path = path;               //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                // Example: env 1 opens the test build, 2 the preview build, and 0 or any other
                // value the release build.
                switch (env) {
                    case 1: //测试版
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                        break;
                    case 2: //体验版
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                        break;
                    default://正式版
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        break;
                }
                api.sendReq(req);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    @ReactMethod
    public void pay(ReadableMap wechatParameterInfo, Promise promise) {
        WECHAT_PAY_PROMISE = promise;
        // The request is built and sent on a new thread; orderNum, when present, travels in
        // extData.
        new Thread(() -> {
            PayReq req = new PayReq();
            req.appId = wechatParameterInfo.getString("appId");
            req.partnerId = wechatParameterInfo.getString("partnerId");
            req.prepayId = wechatParameterInfo.getString("prepayId");
            req.packageValue = wechatParameterInfo.getString("package");
            req.nonceStr = wechatParameterInfo.getString("nonceStr");
            req.timeStamp = wechatParameterInfo.getString("timeStamp");
            req.sign = wechatParameterInfo.getString("sign");
            if (wechatParameterInfo.hasKey("orderNum")) {
                req.extData = wechatParameterInfo.getString("orderNum");
            }
            weChatApi.sendReq(req);
        }).start();
    }

    /**
     * 免密支付
     */
    @ReactMethod
    public void sign(ReadableMap wechatParameterInfo, Promise promise) {
        WECHAT_PAY_PROMISE = promise;
        // The promise is stored before this check, and a missing preEntrustwebId or agreementNo
        // rejects it with code -1 without sending anything.
        if (!wechatParameterInfo.hasKey("preEntrustwebId") || !wechatParameterInfo.hasKey("agreementNo")) {
            promise.reject("-1", "pre_entrustweb_id  OR agreementNo is null");
            return;
        }
        new Thread(() -> {
            HashMap<String, String> queryInfoMap = new HashMap<>();
            // The JavaScript keys are renamed here: preEntrustwebId becomes pre_entrustweb_id
            // while agreementNo keeps its name.
            queryInfoMap.put("pre_entrustweb_id", wechatParameterInfo.getString("preEntrustwebId"));
            queryInfoMap.put("agreementNo", wechatParameterInfo.getString("agreementNo"));
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = SIGN_BIZ_CODE;
            req.queryInfo = queryInfoMap;
            weChatApi.sendReq(req);
        }).start();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
