// Stand-in for the Huawei receiver-limit hook: it only matters on Huawei devices, and does nothing
// elsewhere.
package com.llew.huawei.verifier;

import android.app.Application;

public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Application application) {
    }
}
