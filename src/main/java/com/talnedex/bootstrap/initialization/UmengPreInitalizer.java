/*
 * Turns off UMConfigure logging and pre-initializes it with the UMENG_APPKEY meta-data value and
 * the channel. Any Exception is printed and not rethrown.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

public class UmengPreInitalizer extends BaseInitializer{
    public UmengPreInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            UMConfigure.setLogEnabled(false);
            UMConfigure.preInit(application, getMetaData("UMENG_APPKEY"), getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
