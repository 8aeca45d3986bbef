/*
 * Receives WeChat payment results and settles the promise held in
 * HuabenWeChatModule.WECHAT_PAY_PROMISE. onCreate and onNewIntent each pass their intent to the
 * IWXAPI with this activity as the handler. The SDK then calls onResp, which maps the error code
 * to a resolve or a reject and finishes the activity.
 */
package com.talnedex.free.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.module.wechat.HuabenWeChatModule;
import com.talnedex.util.SystemUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String _TAG = WXPayEntryActivity.class.getSimpleName();
    public static final int CODE_USER_CANCELED =-2;
    public static final int CODE_SUCCESS =0;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(_TAG,"onCreate");
        super.onCreate(savedInstanceState);
        // The app ID comes from application meta-data under the key Weixin_APPID, read through
        // SystemUtil.getMetaData.
        api = WXAPIFactory.createWXAPI(this,
                SystemUtil.getMetaData(getApplication(),
                        "Weixin_APPID"));
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);

        // After setIntent, later getIntent calls return this newer intent instead of the one that
        // first started the activity.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // req may be null here, so both log fields fall back to an empty string.
        Log.e(_TAG, String.format("onReq, params :: [className=%s , req=%s ]", req == null ? "" : req.getClass().getName(), req == null ? "" : JSON.toJSONString(req)));
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.e(_TAG, String.format("onResp, params :: [className=%s , type=%s, errCode=%s , errMsg=%s ]", resp.getClass().getName(), resp.getType(), resp.errCode, resp.errStr));
        String msg = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 可以在此携带参数,或者其他信息
                WritableMap successMap = Arguments.createMap();
                // Only a pay-type response is cast to PayResp; a successful response of any other
                // type resolves with an empty map.
                if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { // 微信支付

                    PayResp payResp = (PayResp) resp;
                    // extData is copied as orderNum only when it is non-empty, so a null or empty
                    // extData leaves the key out.
                    if (! TextUtils.isEmpty(payResp.extData)) {
                        successMap.putString("orderNum", payResp.extData);
                    }

                }
                HuabenWeChatModule.WECHAT_PAY_PROMISE.resolve(successMap);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "您已取消支付";
                HuabenWeChatModule.WECHAT_PAY_PROMISE.reject(String.valueOf(resp.errCode), msg);
                break;
            // Any code other than success or user cancel lands here; an errCode of -1 rejects with
            // code "-1" and the message 支付失败.
            default:
                msg = "支付失败";
                HuabenWeChatModule.WECHAT_PAY_PROMISE.reject(String.valueOf(resp.errCode), msg);
                break;
        }
        // 关闭页面
        this.finish();
    }
}
