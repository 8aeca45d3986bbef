/*
 * WeChat callback entry for this package. onCreate hands the intent to WeChatModule and finishes
 * without showing anything, and onNewIntent passes any re-delivered intent only to
 * PushAutoTrackHelper, not to WeChatModule.
 */
package com.talnedex.apps.xuanhuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity{

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      WeChatModule.handleIntent(getIntent());
    finish();
  }
    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
