/*
 * Relays the intent that opens it. onCreate passes the activity to
 * JPushOpenNotificationModule.process, which forwards or stores the intent's extras, then finishes
 * at once without showing anything.
 */
package com.talnedex.module.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class JPushOpenNotificationActivity extends Activity {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushOpenNotificationModule.process(this);
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reports a re-delivered intent to the analytics push helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
