// Stand-in for react-native-update's UpdateContext: no update was downloaded here, so there is no
// bundle of its own and the host uses its asset bundle.
package cn.reactnative.modules.update;

import android.content.Context;

public class UpdateContext {
    public static String getBundleUrl(Context context) {
        return null;
    }
}
