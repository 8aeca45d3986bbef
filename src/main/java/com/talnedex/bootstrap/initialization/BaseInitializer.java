/*
 * Base for the startup steps. Each subclass keeps the Application given to its constructor and
 * implements initialize. The helpers here read the package name, manifest meta-data, package id
 * and channel through SystemUtil.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.talnedex.util.SystemUtil;

public abstract class BaseInitializer {
    protected Application application;

    public BaseInitializer(Application application) {
        this.application = application;
    }

    protected String getPackageName() {
        return application.getPackageName();
    }

    protected String getMetaData(String key) {
        return SystemUtil.getMetaData(application, key);
    }

    protected String getPackageId() {
        return SystemUtil.getPackageId(application);
    }

    protected String getChannel() {
        return SystemUtil.getChannelName(application);
    }

    public abstract void initialize();
}
