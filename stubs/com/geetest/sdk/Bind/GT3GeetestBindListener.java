// Stand-in for Geetest GT3's bind listener.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public abstract class GT3GeetestBindListener {
    public void gt3CloseDialog(int num) {
    }

    public Map<String, String> gt3CaptchaApi1() {
        return null;
    }

    public void gt3FirstResult(JSONObject jsonObject) {
    }

    public void gt3DialogReady() {
    }

    public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
    }

    public boolean gt3SetIsCustom() {
        return false;
    }

    public void gt3GetDialogResult(String result) {
    }

    public void gt3GetDialogResult(boolean isSuccess, String result) {
    }

    public Map<String, String> gt3SecondResult() {
        return null;
    }

    public void gt3DialogSuccessResult(String result) {
    }

    public void gt3DialogOnError(String error) {
    }
}
