// Stand-in for react-native-getui's module: the push service isn't here; it records each start.
package com.getui.reactnativegetui;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetuiModule {
    public static final List<Context> STARTS = new CopyOnWriteArrayList<>();

    public static void initPush(Context context) {
        STARTS.add(context);
    }
}
