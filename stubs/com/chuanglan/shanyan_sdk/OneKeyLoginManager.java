// Stand-in for ShanYan one-key login (a sign-in service): keeps the app id and reports to its
// listener that sign-in isn't available here.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.InitListener;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    public String appId;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getMaEnable(boolean enable) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        listener.getInitStatus(-1, "one-key sign-in is not available here");
    }
}
