// Stand-in for TopOn's ATAdInfo.
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + networkFirmId + "}";
    }
}
