/*
 * Maps the integer feed-style codes used in position data to display styles, each with a label.
 */
package com.talnedex.module.ad.common;

public enum AdFeedType {

    BANNER(1,"Banner样式"),
    LARGE_IMAGE(2,"大图广告样式"),
    FEED(3,"信息流样式"),
    BUBBLE(4,"气泡样式"),
    POPUP(6,"弹窗样式");

    private int value;
    private String name;

    AdFeedType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Scans all constants and returns null for unmatched codes, e.g. 5, which no constant uses.
     */
    public static AdFeedType getAdFeedType(int value){
        for(AdFeedType t : AdFeedType.values()){
            if(t.getValue() == value)return t;
        }
        return null;
    }
}
