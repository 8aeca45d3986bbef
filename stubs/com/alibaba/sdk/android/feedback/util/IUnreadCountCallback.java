// Stand-in for Aliyun feedback's IUnreadCountCallback.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String errorMessage);
}
