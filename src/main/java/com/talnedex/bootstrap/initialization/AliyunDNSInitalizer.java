/*
 * Configures the DNSResolver HTTP DNS client once at startup. It initializes with the account id,
 * applies the cache, prefetch and protocol settings, and preloads a fixed list of domains. It then
 * sets a public static flag that other code can read to learn that setup finished.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.alibaba.pdns.DNSResolver;

public class AliyunDNSInitalizer extends BaseInitializer {
    /**
     * Set to true only after every configuration call below returns without throwing. An exception
     * anywhere leaves it false.
     */
    public static boolean IS_ALIYUN_DNS_INITED = false;

    /**
     * One hour in seconds (60 * 60 = 3600), passed as the maximum cache TTL.
     */
    private static final int MAX_TTL_CACHE = 60 * 60;
    private static final int CACHE_MAX_NUMBER = 100;
    private static final int MAX_NEGATIVE_CACHE = 30;
    private static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
    private static final String[] PRELOAD_DOMAINS = {"www.app.example", "user.app.example", "api.app.example"};

    public AliyunDNSInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {

        // 使用HttpDns
        try {
            DNSResolver.Init(application, ACCOUNT_ID);

            // 是否开启IPv6解析
            DNSResolver.setEnableShort(false);
            DNSResolver.setEnableIPv6(false);

            // 开启缓存
            DNSResolver.setEnableCache(true);

            // 关闭测速功能
            DNSResolver.setEnableSpeedTest(false);

            // 开启定时预解析
            DNSResolver.setEnableSchedulePrefetch(true);

            // 最大缓存时间（秒）
            DNSResolver.setMaxTtlCache(MAX_TTL_CACHE);

            // 设置测速端口
            DNSResolver.setSpeedPort(80);

            // 设置最大的负缓存时间（秒）
            DNSResolver.setMaxNegativeCache(MAX_NEGATIVE_CACHE);

            // 设置请求协议
            DNSResolver.setSchemaType("https");

            // 设置Lru Cache缓存大小
            DNSResolver.getInstance().setMaxCacheSize(CACHE_MAX_NUMBER);

            // 设置预解析域名
            DNSResolver.getInstance().preLoadDomains(PRELOAD_DOMAINS);

            // 设置初始化完成标志
            IS_ALIYUN_DNS_INITED = true;

        } catch (Exception e) {
            // Failures are only printed, so initialize returns normally with the flag still false.
            e.printStackTrace();
        }
    }
}
