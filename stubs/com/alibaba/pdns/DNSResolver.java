// Stand-in for Aliyun public DNS (a service): keeps its settings; getIPV4ByHost gives the service's
// answer for a name (a run may give it answers with setAnswer), else asks the system resolver, and
// null when the name doesn't resolve.
package com.alibaba.pdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DNSResolver {
    public static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();
    private static DNSResolver instance;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public String[] preloadedDomains;
    public int maxCacheSize;

    public static synchronized void Init(Context context, String accountId) {
        SETTINGS.put("accountId", accountId);
        if (instance == null) {
            instance = new DNSResolver();
        }
    }

    public static synchronized DNSResolver getInstance() {
        return instance;
    }

    /**
     * These settings are only recorded in SETTINGS here; unlike the Aliyun SDK, where they change
     * caching and how lookups are made, no lookup in this stub reads them.
     */
    public static void setEnableShort(boolean enable) {
        SETTINGS.put("enableShort", enable);
    }

    public static void setEnableIPv6(boolean enable) {
        SETTINGS.put("enableIPv6", enable);
    }

    public static void setEnableCache(boolean enable) {
        SETTINGS.put("enableCache", enable);
    }

    public static void setEnableSpeedTest(boolean enable) {
        SETTINGS.put("enableSpeedTest", enable);
    }

    public static void setEnableSchedulePrefetch(boolean enable) {
        SETTINGS.put("enableSchedulePrefetch", enable);
    }

    public static void setMaxTtlCache(int seconds) {
        SETTINGS.put("maxTtlCache", seconds);
    }

    public static void setSpeedPort(int port) {
        SETTINGS.put("speedPort", port);
    }

    public static void setMaxNegativeCache(int seconds) {
        SETTINGS.put("maxNegativeCache", seconds);
    }

    public static void setSchemaType(String schemaType) {
        SETTINGS.put("schemaType", schemaType);
    }

    public void setMaxCacheSize(int size) {
        maxCacheSize = size;
    }

    public void preLoadDomains(String[] domains) {
        preloadedDomains = domains;
    }

    public void setAnswer(String host, String ip) {
        answers.put(host, ip);
    }

    /**
     * Unlike the Aliyun SDK, which queries its DNS service over the network, this stub answers
     * from setAnswer or else from the system resolver.
     */
    public String getIPV4ByHost(String host) {
        String answer = answers.get(host);
        if (answer != null) {
            return answer;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            return null;
        }
        return null;
    }
}
