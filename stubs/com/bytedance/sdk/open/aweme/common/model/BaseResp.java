// Stand-in for the Douyin open SDK's BaseResp. A response writes itself to a Bundle, as Douyin
// sends it back, and reads itself from one.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String TYPE = "douyin.type";
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(TYPE, getType());
        bundle.putInt("douyin.error_code", errorCode);
        bundle.putString("douyin.error_msg", errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt("douyin.error_code");
        errorMsg = bundle.getString("douyin.error_msg");
    }
}
