/*
 * Maps integer ad-network ids to constants that carry a code string and a display label, with
 * UNKONW as the fallback for id 0 or unknown ids.
 */
package com.talnedex.module.ad.common;

public enum AdNetworkFirmId {
    UNKONW(0,"UNKNOW", "广告"),
    BAIDU(22,"BAIDU_UNION","百度广告"),
    TENCENT(8,"TENCENT_YOULIANGHUI","广点通广告"),
    BYTEDANCE(15,"BYTEDANCE_CHUANSHANJIA","穿山甲广告"),
    /**
     * This constant shares its description with the one above, so desc alone cannot tell them
     * apart.
     */
    BYTEDANCE_GROMORE(46,"BYTEDANCE_GROMORE","穿山甲广告"),
    KUAISHOU(28,"KUAISHOU","快手广告"),
    ;

    private int value;
    private String code;
    private String desc;

    AdNetworkFirmId(int value, String code, String desc){
        this.value = value;
        this.code = code;
        this.desc = desc;
    }

    public int getValue() {
        return this.value;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    //根据网络标识获取网络枚举
    public static AdNetworkFirmId getAdNetworkFirmId(int value){
        for(AdNetworkFirmId t : AdNetworkFirmId.values()){
            if(t.value == value)return t;
        }
        // Unlike the AdType and AdFeedType lookups, an unmatched id yields UNKONW instead of null.
        return AdNetworkFirmId.UNKONW;
    }

}
