// Stand-in for Baidu OCR's native camera quality check: it needs a licence, which is not here, so
// init always refuses.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public static boolean released;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String token, CameraNativeInitCallback callback) {
        released = false;
        callback.onError(11, new IllegalStateException("no licence for the local quality check"));
    }

    public static void release() {
        released = true;
    }
}
