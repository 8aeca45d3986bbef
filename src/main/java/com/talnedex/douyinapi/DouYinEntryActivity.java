/*
 * Handles the Douyin SDK's callback intent in a short-lived activity: onCreate passes the
 * launching intent to handleIntent with this activity as the handler, then finishes. onResp shows
 * a toast for each share result and then opens MainActivity whether the share failed or succeeded.
 * After a successful authorization it also shows a toast listing the granted permissions.
 */
package com.talnedex.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.a;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.talnedex.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class  DouYinEntryActivity extends Activity implements IApiEventHandler {
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = a.create(this);
        // handleIntent dispatches the intent to whichever of onResp, onReq or onErrorIntent fits,
        // on the handler given as its second argument.
        douYinOpenApi.handleIntent(getIntent() , this);
        finish();
    }

    //授权成功或者分享成功会回调到这个方法
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("DouYinEntryActivity" , baseResp.errorMsg);

        // Going by the casts, type 4 is handled as a share result and type 2 as an authorization
        // result; any other type is only logged.
        if (baseResp.getType() == 4) {
            Share.Response response =(Share.Response) baseResp;
            if(response.errorCode != 0){
                // With errorCode -1 and subErrorCode 0, the text reads "分享失败,errorCode: -1subcode0
                // Error Msg : " followed by the SDK message.
                Toast.makeText(this , "分享失败,errorCode: "+response.errorCode
                        +"subcode"+response.subErrorCode+" Error Msg : "+ response.errorMsg, Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(this , "分享成功", Toast.LENGTH_SHORT).show();

            }
            //分享结束后回到主界面
            Intent intent = new Intent(DouYinEntryActivity.this ,MainActivity.class);
            startActivity(intent);
        }else if (baseResp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) baseResp;
            // A failed authorization shows no toast and leaves only the log line above.
            if (baseResp.isSuccess()) {
                Toast.makeText(this, "授权成功，获得权限：" + response.grantedPermissions, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onErrorIntent(Intent intent) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent goes only to analytics tracking and is not passed to handleIntent.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
