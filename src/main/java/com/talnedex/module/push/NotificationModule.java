/*
 * Shows and removes a single custom notification from JavaScript. pushNotification builds a
 * collapsed view with a book name and a chapter name, colored to match the system night mode, and
 * a tap reopens MainActivity with arouseApp set to true. The cover is loaded asynchronously with
 * Glide, and the notification is posted only from the bitmap callback, always under
 * NOTIFICATION_ID, so a new post replaces the previous one. closeNotification cancels that ID
 * through the manager stored by the most recent pushNotification.
 */
package com.talnedex.module.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.talnedex.MainActivity;
import com.talnedex.R;
import com.talnedex.util.LogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationModule extends ReactContextBaseJavaModule{

    /**
     * Both fields are static and shared by every instance. notificationManager stays null until
     * the first pushNotification.
     */
    private static ReactApplicationContext reactContext = null;
    private static NotificationManagerCompat notificationManager;
    /**
     * The single ID used by both notify and cancel.
     */
    final int NOTIFICATION_ID = 1000;

    public NotificationModule(ReactApplicationContext reactContext){
        super(reactContext);
        NotificationModule.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "notificationModule";
    }

    @ReactMethod
    public void closeNotification(Promise promise){
        try {
            // Before any pushNotification the manager is null, and this still resolves true
            // without cancelling anything.
            if (notificationManager != null){
                notificationManager.cancel(NOTIFICATION_ID);
            }
            promise.resolve(true);
        } catch (Exception e){
            promise.reject(e);
        }
    }

    @ReactMethod
    public void pushNotification(String bookName,String chapterName,String coverUrl,Promise promise){
        try {
                // Resolves once the view is set up and the cover load has started; the actual post
                // happens later, in the image callback.
                createNotificationForNormal(bookName, chapterName, coverUrl);
                promise.resolve(true);
        } catch (Exception e){
            promise.reject(e);
        }
    }

    private void createNotificationForNormal(String bookName,String chapterName,String coverUrl) {
        Intent intent = new Intent(reactContext, MainActivity.class);
        intent.putExtra("arouseApp",true);
        // The analytics hooks wrap PendingIntent.getActivity with the same request code 1, intent
        // and flags. Request code 1 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent and refresh its extras.
        PushAutoTrackHelper.hookIntentGetActivity(reactContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(
            reactContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, reactContext, 1, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = NotificationManagerCompat.from(reactContext);
        // On API 26 and later, posting requires a channel. Its id "1" must match the one passed to
        // the builder, and creating it again with the same id adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0以上适配 通知渠道
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("1", "my_channel", importance);
            notificationChannel.enableLights(true);//设置提示灯
            notificationChannel.setLightColor(Color.GREEN);//设置提示灯颜色
            notificationChannel.setShowBadge(true);//显示角标
            notificationManager.createNotificationChannel(notificationChannel);
        }
        final RemoteViews collapsed = new RemoteViews(reactContext.getPackageName(), R.layout.notification_item_view);
        // A null, empty or whitespace-only value leaves that TextView untouched.
        if (bookName != null && !TextUtils.isEmpty(bookName.trim())) {
            collapsed.setTextViewText(R.id.bookNameTv, bookName);
        }
        if (chapterName != null && !TextUtils.isEmpty(chapterName.trim())) {
            collapsed.setTextViewText(R.id.chapterNameTv, chapterName);
        }
        // Masks uiMode down to its night bits. Only UI_MODE_NIGHT_YES picks the light text; NO and
        // UNDEFINED both take the dark-text branch.
        int nightMode = reactContext.getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
        if(nightMode == Configuration.UI_MODE_NIGHT_YES){
            collapsed.setTextColor(R.id.bookNameTv, Color.parseColor("#ffffff"));
            collapsed.setTextColor(R.id.chapterNameTv,Color.parseColor("#B3B1B1"));

        } else {
            collapsed.setTextColor(R.id.bookNameTv, Color.parseColor("#565656"));
            collapsed.setTextColor(R.id.chapterNameTv,Color.parseColor("#666666"));
        }
        // The custom collapsed view is what the notification displays. The channel id "1" ties it
        // to the channel created above.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(reactContext, "1")
            .setDefaults(8)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("setContentTitle")
            .setContentText("setContentText")
            .setAutoCancel(true)
            .setCustomContentView(collapsed)
            .setContentIntent(pendingIntent);
        final Notification notification = builder.build();
        notification.flags =  Notification.FLAG_AUTO_CANCEL;

        try {
            // The callback captures collapsed and builder. When the bitmap arrives it sets the
            // cover and builds a fresh notification, which picks up the updated RemoteViews.
            Glide.with(reactContext).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    try {
                        collapsed.setImageViewBitmap(R.id.bookCoverIv, resource);
                        // The only place a notification is posted, so reusing NOTIFICATION_ID
                        // replaces any earlier one.
                        notificationManager.notify(NOTIFICATION_ID, builder.build());
                    } catch (Exception e){
                        LogUtil.log("Exception::",e.getMessage());
                    }

                }
            });
        } catch (Exception e) {
            LogUtil.log("Exception::",e.getMessage());
            // Rethrown after logging so pushNotification rejects its promise with the same
            // exception.
            throw e;
        }

    }

}
