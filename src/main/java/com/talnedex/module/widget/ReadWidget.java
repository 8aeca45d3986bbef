/*
 * Home-screen widget provider whose views, on every system update, get a background and a tap
 * target that opens MainActivity with the extra whence set to widget. The lifecycle callbacks log
 * under the lifecycle tag, and two of them record through WidgetModule whether the widget is in
 * use: an options change stores true and disabling stores false.
 */
package com.talnedex.module.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.talnedex.MainActivity;
import com.talnedex.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class ReadWidget extends AppWidgetProvider {

    private static final String ACTION_CLICK = "com.example.widget.ACTION_CLICK";
    /**
     * One fixed request code, so with FLAG_UPDATE_CURRENT every call reuses a single PendingIntent
     * and refreshes its extras.
     */
    static final int requestCode = 2001;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Log.i("lifecycle", "onUpdate");
        // Each instance gets views built fresh from the layout with only background and click set,
        // so this replaces the book name, chapter and cover that WidgetModule.updateWidget puts
        // in.
        for (int appWidgetId : appWidgetIds) {
            // 创建 RemoteViews 对象
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // 设置背景图片
            views.setInt(R.id.widget_layout, "setBackgroundResource", R.drawable.widget_background);
            // 设置点击事件
            views.setOnClickPendingIntent(R.id.widget_layout, getPendingIntent(context));
            // 更新 Widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("whence", "widget");
        // The two PushAutoTrackHelper calls wrap PendingIntent creation with the same request
        // code, intent and flags.
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("lifecycle", "onReceive");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.i("lifecycle", "onRestored");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.i("lifecycle", "onDeleted");
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("lifecycle", "onEnabled");
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);


    }

    @Override
    public void onDisabled(Context context) {
        Log.i("lifecycle", "onDisabled");
        // onDisabled runs after the last instance of this widget is removed.
        WidgetModule.setWidgetState(false);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.i("lifecycle", "onAppWidgetOptionsChanged");
        // The state becomes true when an instance's options change, such as on a resize, not when
        // the first one is added.
        WidgetModule.setWidgetState(true);

    }
}
