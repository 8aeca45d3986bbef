/*
 * Application entry point. It holds one React Native host, built once when the application object
 * is constructed. onCreate applies the Huawei workaround, then makes React Native's OkHttp clients
 * resolve names through OkHttpDns, and finally starts SDK initialization.
 */
package com.talnedex;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.talnedex.bootstrap.ReactNativeHostBuilder;
import com.talnedex.bootstrap.SDKInitializer;
import com.talnedex.bootstrap.initialization.BugFixedHuaweiInitalizer;
import com.talnedex.util.OkHttpDns;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Built during field initialization, before onCreate runs; getReactNativeHost returns this
     * same instance every time.
     */
    private final ReactNativeHost mReactNativeHost = ReactNativeHostBuilder.build(this);

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 华为设备广播注册数量限制
        new BugFixedHuaweiInitalizer(this).initialize();
        // RN的网络请求走自定义DNS
        OkHttpClientProvider.setOkHttpClientFactory(() -> OkHttpClientProvider.createClientBuilder()
                .dns(OkHttpDns::lookup)
                .build());
        // Runs after the client factory is set, so clients made from OkHttpClientProvider from
        // here on resolve through OkHttpDns.
        SDKInitializer.initialize(this);
    }
}
