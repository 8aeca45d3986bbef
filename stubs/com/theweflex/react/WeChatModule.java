// Stand-in for react-native-wechat's module: records each intent WeChat sends back.
package com.theweflex.react;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeChatModule {
    public static final List<Intent> HANDLED = new CopyOnWriteArrayList<>();

    public static void handleIntent(Intent intent) {
        HANDLED.add(intent);
    }
}
