// Stand-in for Aliyun feedback (a service): keeps what init and ext info it is handed; the unread
// count fails before init, else reports the count the service holds (0 unless a run sets it).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {
    public static Application application;
    public static String appKey;
    public static String appSecret;
    public static JSONObject appExtInfo;
    public static int openCount;
    public static int unreadCount;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }

    public static void openFeedbackActivity() {
        if (application == null) {
            throw new IllegalStateException("FeedbackAPI is not initialized");
        }
        openCount++;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (application == null) {
            callback.onError(-1, "FeedbackAPI is not initialized");
        } else {
            callback.onSuccess(unreadCount);
        }
    }
}
