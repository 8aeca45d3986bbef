/*
 * Exposes a React Native view that shows one line of text inside a LinearLayout and lets
 * JavaScript change its typeface by passing a font file path. createViewInstance builds the layout
 * and records the context and TextView in fields. The fontPath prop setter later loads that file
 * and applies it to the layout's first child. The manager also exports each AdEvent value as a
 * direct event name.
 */
package com.talnedex.module.wordart;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.ad.common.AdEvent;

import java.io.File;
import java.util.Map;

public class WordArtManager extends SimpleViewManager<LinearLayout> {
    /**
     * Context of the most recently created view; it is used to show the missing-file toast.
     */
    private ThemedReactContext themedReactContext;
    /**
     * TextView of the most recently created view. It is the fallback when the layout being updated
     * has no TextView as its first child.
     */
    TextView textView;
    @Override
    @NonNull
    protected LinearLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        this.themedReactContext = reactContext;
        // 创建一个TextView，并设置文字
        this.textView = new TextView(reactContext);
        this.textView.setText("华康少女字体");
        LinearLayout  linearLayout = new LinearLayout(reactContext);
        linearLayout.addView(textView);
        return linearLayout;
    }

    //属性设置
    @ReactProp(name = "fontPath")
    public void setFontPath(LinearLayout linearLayout, String fontPath) {
        // A cleared prop (null) leaves the current typeface unchanged.
        if (fontPath == null) {
            return;
        }
        // 创建一个File对象，指向传入路径的字体文件
        File fontFile = new File(fontPath);
        //判断是否存在
        if(fontFile.exists()){
            // 使用Typeface类的createFromFile()方法创建一个Typeface对象
            Typeface typeface = Typeface.createFromFile(fontFile);
            // 将Typeface对象设置为该视图中textView的typeface属性
            TextView target = linearLayout != null && linearLayout.getChildAt(0) instanceof TextView
                    ? (TextView) linearLayout.getChildAt(0) : this.textView;
            // The TextView inside the layout being updated is preferred, because the textView
            // field only points at the last view created.
            target.setTypeface(typeface);
        }else{
            Toast.makeText(themedReactContext, "文件不存在", Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public String getName() {
        // Name that JavaScript uses to look up this view manager.
        return "WordArtManager";
    }


    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each AdEvent maps its string form to a registrationName of the same string, so a JS prop
        // with exactly that name receives the event.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent adEvent : AdEvent.values()) {
            builder.put(adEvent.toString(), MapBuilder.of("registrationName", adEvent.toString()));
        }
        return builder.build();
    }

}
