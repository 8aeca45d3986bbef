/*
 * Lists ad lifecycle events; toString returns the callback label, such as onLoad, instead of the
 * constant name.
 */
package com.talnedex.module.ad.common;

public enum AdEvent {
    LOAD("onLoad"),
    EXPOSURE("onExposure"),
    CLICK("onClick"),
    CLOSE("onClose"),
    ERROR("onError"),
    REWARD("onReward");

    private String name ;

    AdEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
