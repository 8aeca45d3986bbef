/*
 * Sets up ATSDK at startup. It reads the app id and key from meta-data and registers a GDT init
 * config built from its own meta-data id. On low-end devices it filters one network from one
 * placement. It then tags the channel and device brand, initializes the SDK, and logs device info.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.util.Log;

import com.anythink.core.api.ATInitConfig;
import com.anythink.core.api.ATNetworkConfig;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.network.gdt.GDTATInitConfig;
import com.talnedex.module.ad.common.AdNetworkFirmId;
import com.talnedex.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToponAdInitalizer extends BaseInitializer {
    private static final String TAG = "ToponAdInitalizer";

    public ToponAdInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            String toponAppId = getMetaData("TOPON_APP_ID");
            String toponAppKey = getMetaData("TOPON_APP_KEY");
            ATSDK.setNetworkLogDebug(false);
            Log.i(TAG, "TopOn SDK version: " + ATSDK.getSDKVersionName() + "\t" + getChannel());

            List<ATInitConfig> customSdkInitConfigList = new ArrayList<>();
            // Only the GDT network gets a custom init config, and its id comes from the
            // GDT_AD_APP_ID meta-data.
            customSdkInitConfigList.add(new GDTATInitConfig(getMetaData("GDT_AD_APP_ID")));

            ATNetworkConfig.Builder builder = new ATNetworkConfig.Builder();
            builder.withInitConfigList(customSdkInitConfigList);

            ATNetworkConfig atNetworkConfig = builder.build();
            // When isLowDevice is true, the BYTEDANCE firm id, converted to its decimal string, is
            // placed in the filter list for that single placement id.
            if(SystemUtil.isLowDevice()) {
                // 低端设备上该广告位不使用穿山甲
                ATSDK.setFilterNetworkFirmIdList("YOUR_PLACEMENT_ID", Arrays.asList(String.valueOf(AdNetworkFirmId.BYTEDANCE.getValue())));
            }
            // Channel and sub-channel are set before ATSDK.init, with the device brand used as the
            // sub-channel.
            ATSDK.setChannel(getChannel());
            ATSDK.setSubChannel(SystemUtil.getDeviceBrand());
            ATSDK.init(application, toponAppId, toponAppKey, atNetworkConfig);

            // Logs, at info level, the device info string that the SDK passes back.
            ATSDK.testModeDeviceInfo(application, new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String s) {
                    Log.i(TAG, "deviceInfo: " + s);
                }
            });
        } catch (Exception ex) {
            // Failures are both logged with their stack trace and printed.
            Log.i(TAG, "ERROR", ex);
            ex.printStackTrace();
        }
    }
}
