// Stand-in for TopOn's ATSDK (ad service, not served). It keeps what init is handed. No network
// fills a placement until a run calls fill(placementId, material): that plays the ad network.
package com.anythink.core.api;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ATSDK {
    public static final Map<String, List<String>> FILTERED_FIRM_IDS = new ConcurrentHashMap<>();
    private static final Map<String, ATAdMaterial> FILLS = new ConcurrentHashMap<>();
    public static String appId;
    public static String appKey;
    public static String channel;
    public static String subChannel;
    public static ATNetworkConfig networkConfig;

    public static void fill(String placementId, ATAdMaterial material) {
        if (material == null) {
            FILLS.remove(placementId);
        } else {
            FILLS.put(placementId, material);
        }
    }

    static ATAdMaterial filled(String placementId) {
        return placementId == null ? null : FILLS.get(placementId);
    }

    /**
     * This is an empty body here; in TopOn it turns on the SDK's debug logging.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    /**
     * This returns fixed text here, not the SDK's real version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void setFilterNetworkFirmIdList(String placementId, List<String> firmIds) {
        FILTERED_FIRM_IDS.put(placementId, firmIds);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setSubChannel(String value) {
        subChannel = value;
    }

    public static void init(Context context, String id, String key, ATNetworkConfig config) {
        appId = id;
        appKey = key;
        networkConfig = config;
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{}");
    }
}
