/*
 * Completes UMConfigure setup with the app key and channel. It then registers the Weixin and
 * QQZone credentials from meta-data for sharing, both pointing at the package's .fileProvider
 * authority. Analytics runs first, so a failure there skips the share setup.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class UmengInitalizer extends BaseInitializer{

    public UmengInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            this.initUmengAnalyse();
            this.initUmengShare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUmengAnalyse() {
        UMConfigure.init(application, getMetaData("UMENG_APPKEY"), getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private void initUmengShare() {
        UMShareAPI.get(application);
        {
            PlatformConfig.setWeixin(getMetaData("Weixin_APPID"), getMetaData("Weixin_APPSECRET"));
            // For package com.example.app the authority becomes com.example.app.fileProvider, and
            // QQ below uses the same one.
            PlatformConfig.setWXFileProvider(getPackageName() + ".fileProvider");
        }
        {
            PlatformConfig.setQQZone(getMetaData("QQ_APPID"), getMetaData("QQ_APPSECRET"));
            PlatformConfig.setQQFileProvider(getPackageName() + ".fileProvider");
        }
    }
}
