/*
 * Maps the app's channel metadata to one of five store entries, each pairing a display name with a
 * lowercase channel code.
 */
package com.talnedex.util;

import android.app.Application;
import android.text.TextUtils;

public enum AppMarket {

    VIVO("VIVO", "vivo"),
    OPPO("OPPO", "oppo"),
    HUA_WEI("华为", "huawei"),
    BAIDU("百度", "baidu"),
    YING_YONG_BAO("应用宝", "qq"),
    ;

    private String name;
    private String channel;

    AppMarket(String name, String channel) {
        this.name = name;
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Strips the "packageId-" prefix from the channel name and compares the rest with each channel
     * code, ignoring case. For example, package id "abc" with channel "abc-OPPO" leaves "OPPO",
     * which matches OPPO. Returns null when either value is empty, nothing remains after
     * stripping, or no code matches.
     */
    public static AppMarket getAppMarket(Application application) {
        String packageId = SystemUtil.getPackageId(application);
        String channelName = SystemUtil.getChannelName(application);
        if (!TextUtils.isEmpty(packageId) && !TextUtils.isEmpty(channelName)) {
            String channel = channelName.replace(packageId + "-", "");
            if (TextUtils.isEmpty(channel)) {
                return null;
            }
            for (AppMarket value : AppMarket.values()) {
                if (value.getChannel().equalsIgnoreCase(channel)) {
                    return value;
                }
            }
        }
        return null;
    }

}
