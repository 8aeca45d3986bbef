/*
 * Calls GetuiModule.initPush with the application during startup. An Exception from it is printed
 * and swallowed.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.getui.reactnativegetui.GetuiModule;

public class GetuiInitalizer extends BaseInitializer{
    public GetuiInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            GetuiModule.initPush(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
