package com.talnedex;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.talnedex.module.idcardocr.IdcardOcrUtil;
import com.talnedex.module.widget.WidgetModule;

/**
 * The only React Native screen. It records where a launch came from and hands camera results to
 * the ID card OCR.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 小部件点击启动时带有whence=widget，供getWidgetWhence读取
        WidgetModule.saveWidgetWhence(this, getIntent().getStringExtra("whence"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IdcardOcrUtil.onActivityResult(this, getReactInstanceManager().getCurrentReactContext(),
                requestCode, resultCode, data);
    }
}
