/*
 * Passes a DouYinOpenConfig built from a fixed client key string to a.init. Any Exception is
 * printed and is not rethrown.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.a;

public class DouyinInitializer extends BaseInitializer{
    public DouyinInitializer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            a.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
