// Stand-in for Geetest's GTCallBack.
package com.geetest.sdk;

public interface GTCallBack {
    void onCallBack();
}
