/*
 * Starts SensorsDataAPI against a fixed server URL, auto-tracking only app start and app end. It
 * registers the package id, channel and CPU ABI details as super properties. It then records an
 * AppInstall installation event that carries the package id and channel.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class SensorsDataInitalizer extends BaseInitializer{
    public SensorsDataInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            // The format fills the project query parameter, so the URL ends in
            // sa?project=production.
            final String SA_SERVER_URL = String.format("https://sadata.app.example/sa?project=%s", "production");

            SAConfigOptions saConfigOptions = new SAConfigOptions(SA_SERVER_URL);
            // The two event types are combined with bitwise OR into one flag set.
            saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START | SensorsAnalyticsAutoTrackEventType.APP_END)
                    .enableLog(false);
            SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);
            JSONObject presetProperties = new JSONObject();
            presetProperties.put("UsePackageId", getPackageId());
            presetProperties.put("UseChannel", getChannel());
            presetProperties.put("UseCpuAbi", Build.CPU_ABI);
            // getABIs returns an array, which join turns into one comma-separated string, such as
            // arm64-v8a,armeabi-v7a.
            presetProperties.put("SupportCpuAbis", TextUtils.join(",", DeviceUtils.getABIs()));
            // 注册公共属性
            SensorsDataAPI.sharedInstance(application).registerSuperProperties(presetProperties);
            // The same properties are registered through both the application-taking and the
            // no-argument sharedInstance accessors.
            SensorsDataAPI.sharedInstance().registerSuperProperties(presetProperties);

            JSONObject properties = new JSONObject();
            properties.put("DownloadPackageId", getPackageId());
            properties.put("DownloadChannel", getChannel());
            SensorsDataAPI.sharedInstance(application).trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
