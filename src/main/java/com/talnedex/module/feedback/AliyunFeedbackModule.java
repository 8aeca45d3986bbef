/*
 * Exposes Alibaba feedback features to React Native. openFeedback launches the feedback screen and
 * then copies flat values from a JavaScript map into a JSON object that it hands over as app
 * extension info. getFeedbackUnreadCount relays either the unread count or an error code and
 * message to one of two JavaScript callbacks. Failures in openFeedback are only printed and never
 * reported back to JavaScript.
 */
package com.talnedex.module.feedback;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import org.json.JSONObject;

public class AliyunFeedbackModule extends ReactContextBaseJavaModule {
    private static final String NAME = "AliyunFeedback";

    public AliyunFeedbackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openFeedback(ReadableMap extInfo) {

        try {
            // The screen is opened before the extension info is built, so the info is set only
            // after this call returns.
            FeedbackAPI.openFeedbackActivity();

            if(extInfo != null){
                //设置扩展信息
                try {
                    JSONObject extJsonObject = new JSONObject();
                    ReadableMapKeySetIterator iterator = extInfo.keySetIterator();
                    while (iterator.hasNextKey()) {
                        String key = iterator.nextKey();
                        ReadableType type = extInfo.getType(key);
                        // Only boolean, string and number values are copied, and null, map and
                        // array entries are skipped; numbers are read as doubles, so 3 arrives as
                        // 3.0.
                        if(type == ReadableType.Boolean){
                            extJsonObject.put(key, extInfo.getBoolean(key));
                        } else if(type == ReadableType.String){
                            extJsonObject.put(key, extInfo.getString(key));
                        } else if(type == ReadableType.Number) {
                            extJsonObject.put(key, extInfo.getDouble(key));
                        }
                    }
                    FeedbackAPI.setAppExtInfo(extJsonObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void getFeedbackUnreadCount(Callback success, Callback fail) {
        try {
            //查看反馈会话的未读信息
            FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                @Override
                public void onSuccess(int count) {
                    success.invoke(count);
                }

                @Override
                public void onError(int code, String errorMessage) {
                    fail.invoke(code, errorMessage);
                }
            });
        } catch (Throwable throwable) {
            // A synchronous throw from the SDK is reported through fail with code -1 and the
            // throwable's message.
            fail.invoke(-1, throwable.getMessage());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
