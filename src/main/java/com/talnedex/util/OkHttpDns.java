/*
 * Resolves host names for HTTP calls. Hosts under one matched domain go through the DNS resolver
 * library once its initializer has finished; all other cases use the system resolver. An address
 * from the resolver library is cached per host for the life of the process, and later lookups
 * resolve that cached IP literal instead of asking again. Every path ends in systemLookup, so
 * callers receive InetAddress lists and UnknownHostException failures in the same shape.
 */
package com.talnedex.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.pdns.DNSResolver;
import com.blankj.utilcode.util.StringUtils;
import com.talnedex.bootstrap.initialization.AliyunDNSInitalizer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * OKHttp 自定义 DNS处理
 */
public class OkHttpDns {

    private static final String TAG = "OkHttpDns";

    /**
     * Captured lazily on the first lookup after initialization and reused afterwards.
     */
    private static DNSResolver mDNSResolver;

    /**
     * Maps a host name to its IPv4 string; entries are only added, never removed.
     */
    private static Map<String, String> HOSTS = new ConcurrentHashMap<>();

    public static List<InetAddress> lookup(@NonNull String host) throws UnknownHostException {
        if (host == null) throw new UnknownHostException("hostname == null");
        if (!AliyunDNSInitalizer.IS_ALIYUN_DNS_INITED || DNSResolver.getInstance() == null) {
            return systemLookup(host);
        }
        if (mDNSResolver == null) {
            mDNSResolver = DNSResolver.getInstance();
        }
        // Only hosts containing this suffix use the resolver; all others go straight to the system
        // lookup below.
        if (host.contains(".ihuaben.com")) {
            String mDnsCache = HOSTS.get(host);
            if (!StringUtils.isEmpty(mDnsCache)) {
                Log.e(TAG, "host:cache:" + host + "\tmDnsCache IP: " + mDnsCache);
                return systemLookup(mDnsCache);
            } else {
                String mDnsInit = mDNSResolver.getIPV4ByHost(host);
                // An empty answer is not cached. This lookup falls back to resolving the host
                // name, and the next lookup for this host asks the resolver again.
                if (!StringUtils.isEmpty(mDnsInit)) {
                    HOSTS.put(host, mDnsInit);
                    Log.e(TAG, "host:fetch:" + host + "\tmDnsCache IP: " + mDnsInit);
                    return systemLookup(mDnsInit);
                }
            }
        }
        return systemLookup(host);
    }

    private static List<InetAddress> systemLookup(String host) throws UnknownHostException {
        try {
            // For an IP literal, this returns the parsed address without a DNS query.
            return Arrays.asList(InetAddress.getAllByName(host));
        } catch (NullPointerException e) {
            // Converting the NullPointerException means callers only need to handle
            // UnknownHostException for this case.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + host);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

}
