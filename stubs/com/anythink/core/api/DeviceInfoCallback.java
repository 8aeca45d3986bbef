// Stand-in for TopOn's DeviceInfoCallback.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
