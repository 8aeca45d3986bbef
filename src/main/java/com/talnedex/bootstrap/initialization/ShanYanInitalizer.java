/*
 * Initializes OneKeyLoginManager with the app id from manifest meta-data. It returns early when
 * the id is null or blank. The init callback's code and message are logged at verbose level.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

public class ShanYanInitalizer extends BaseInitializer{
    public ShanYanInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
            try {
                String appid = getMetaData("SAN_YAN_APP_ID");
                if (appid == null || appid.trim().isEmpty()) return;

                // Called with false on the same singleton before init runs.
                OneKeyLoginManager.getInstance().getMaEnable(false);
                OneKeyLoginManager.getInstance().init(application, appid, (code, result) -> {
                    Log.v("SanYanInit", "code:" + code + "\tmsg:" + result);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
