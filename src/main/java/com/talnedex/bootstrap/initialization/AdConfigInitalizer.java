/*
 * Runs AdConfig.initAdConfig with the application as one startup step. Any Exception it throws is
 * logged at info level under the class tag and is not rethrown.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.util.Log;

import com.talnedex.module.ad.common.AdConfig;

public class AdConfigInitalizer extends BaseInitializer {
    private static final String _TAG = "AdConfigInitalizer";

    public AdConfigInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            AdConfig.initAdConfig(application);
        } catch (Exception ex) {
            Log.i(_TAG, "initAdConfig:", ex);
        }

    }
}
