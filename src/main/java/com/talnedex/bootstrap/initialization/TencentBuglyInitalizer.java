/*
 * Sets the channel and package id on CrashReport, then calls initCrashReport with a fixed app id
 * and false as the third argument. Exceptions are printed and swallowed.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯bugly
 */
public class TencentBuglyInitalizer extends BaseInitializer {
    public TencentBuglyInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            CrashReport.setAppChannel(application, getChannel());
            CrashReport.setAppPackage(application, getPackageId());
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
