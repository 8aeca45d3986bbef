/*
 * Starts FeedbackAPI with an app key and secret read from manifest meta-data. Init is skipped when
 * either value is missing or blank.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public class AliyunFeedbackInitalizer extends BaseInitializer {
    public AliyunFeedbackInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            String appKey = getMetaData("ALIYUN_FEEDBACK_APP_KEY");
            String appSecret = getMetaData("ALIYUN_FEEDBACK_APP_SECRET");
            // Both values must be non-null and contain a non-whitespace character. Otherwise
            // nothing is initialized and no error is raised.
            if (appKey != null && !appKey.trim().isEmpty()
                    && appSecret != null && !appSecret.trim().isEmpty()) {
                FeedbackAPI.init(application, appKey, appSecret);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
