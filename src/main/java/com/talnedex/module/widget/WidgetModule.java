/*
 * Backs the home-screen widget from JavaScript under the module name WidgetModule. Two values live
 * in the MainApplication shared preferences: a whence string that saveWidgetWhence writes and
 * getWidgetWhence returns once and deletes, and a widget-present flag that ReadWidget sets through
 * setWidgetState and getWidgetState reads. updateWidget pushes the book name, chapter and a
 * downloaded cover into every ReadWidget instance, and createAppWidget asks the launcher to pin
 * one. setWidgetState and removeWidgetWhence rely on the static context set by the constructor and
 * do nothing before a module instance exists.
 */
package com.talnedex.module.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @PackageName: com.talnedex.module.widget
 * @Description: 小组件
 */
public class WidgetModule extends ReactContextBaseJavaModule {

    private static final String KEY = "widget.judge.Whence";
    private static final String KEY_WIDGET_STATE = "widget.state";
    /**
     * Holds the context of the most recently constructed module.
     */
    private static ReactApplicationContext reactContext;

    public WidgetModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    /**
     * 保存参数到本地磁盘
     */
    public static void saveWidgetWhence(Activity activity, String result) {
        try {
            Context context = activity.getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY, result);
            // commit writes synchronously, so the value is on disk when this returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地存储参数并清除
     */
    @ReactMethod
    public  void getWidgetWhence(Promise promise) {
        try {
            Activity activity = reactContext.getCurrentActivity();
            Context context = activity.getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
            String whence = sharedPreferences.getString(KEY, "");
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("whence",whence);
            // Removing right after reading makes each stored value reach JavaScript only once; a
            // null current activity lands in the catch and rejects the promise.
            removeWidgetWhence();
            promise.resolve(writableMap);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("");
        }
    }

    /**
     * 清除缓存
     */
    @ReactMethod
    private static void removeWidgetWhence(){
        try {
            // Without a context or current activity, or with no stored key, nothing is written.
            if (reactContext != null && reactContext.getCurrentActivity() != null) {
                Context context = reactContext.getCurrentActivity().getApplicationContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
                if (sharedPreferences.contains(KEY)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove(KEY);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void updateWidget(String bookName, String chapterName, String imageUrl) {
        try {
            RemoteViews remoteViews = new RemoteViews(reactContext.getPackageName(), R.layout.widget_layout);
            // A null or empty bookName leaves the book name view as the layout defines it.
            if (bookName != null && !bookName.equals("")) {
                remoteViews.setTextViewText(R.id.tv_book_name, bookName);
            }
            // chapterName is concatenated as is, so a null shows as the word null after the
            // prefix.
            remoteViews.setTextViewText(R.id.tv_chapter_name, "阅读到：" + chapterName);

            // 通过HttpURLConnection下载网络图片
            Bitmap bitmap = getBitmapFromUrl(imageUrl);
            // The download runs inside this call and blocks it; on any failure the bitmap is null
            // and is passed on unchanged.
            remoteViews.setImageViewBitmap(R.id.iv_book_cover, bitmap);
            // The background and click intent that ReadWidget.onUpdate sets are set again too.
            remoteViews.setInt(R.id.widget_layout, "setBackgroundResource", R.drawable.widget_background);
            remoteViews.setOnClickPendingIntent(R.id.widget_layout, ReadWidget.getPendingIntent(reactContext));

            // Updating by ComponentName replaces the views of every placed ReadWidget, which is
            // why the background and click target are included here as well.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(reactContext.getApplicationContext());
            ComponentName componentName = new ComponentName(reactContext.getApplicationContext(), ReadWidget.class);
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only a 200 response is decoded; other codes are logged, and a malformed URL or
            // network error is printed, all returning null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } else {
                // 处理HTTP响应错误
                Log.e("WidgetModule", "Failed to download image. Response code: " + responseCode);
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void setWidgetState(Boolean result) {
        try {
            // Before any module instance exists the static context is null and the flag is not
            // stored.
            if (reactContext != null) {
                Context context = reactContext.getApplicationContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(KEY_WIDGET_STATE, result);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getWidgetState(Promise promise) {
        try {
            Activity activity = reactContext.getCurrentActivity();
            Context context = activity.getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("MainApplication", Context.MODE_PRIVATE);
            // Reads false until setWidgetState has stored a value; a null current activity rejects
            // the promise.
            promise.resolve(sharedPreferences.getBoolean(KEY_WIDGET_STATE, false));
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("");
        }
    }

    @ReactMethod
    @SuppressLint("NewApi")
    public void createAppWidget() {
        try {
            // Any system below API 26 returns without a request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
            AppWidgetManager appWidgetManager = reactContext.getCurrentActivity().getSystemService(AppWidgetManager.class);
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                ComponentName appWidgetProvider = new ComponentName(reactContext, ReadWidget.class);
                // This only asks the launcher to pin the widget; with null options and callback
                // nothing reports back, and any exception is swallowed.
                appWidgetManager.requestPinAppWidget(appWidgetProvider, null, null);

            }
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "WidgetModule";
    }
}
