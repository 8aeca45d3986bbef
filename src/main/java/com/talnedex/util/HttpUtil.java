/*
 * Sends GET requests through OkHttp using the client shared by React Native's network module, and
 * builds a default header map from app and device details read via SystemUtil. Requests are
 * enqueued asynchronously, so results arrive only through the OkHttp Callback on a background
 * thread. The one-argument overload supplies a callback that only logs.
 */
package com.talnedex.util;

import android.app.Application;
import android.util.Log;

import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

    private static final String _TAG = "HttpUtil";
    /**
     * Taken once from React Native's provider, so these requests use whatever configuration that
     * provider's client carries.
     */
    private static OkHttpClient CLIENT = OkHttpClientProvider.getOkHttpClient();

    /**
     * Package id and channel come back as empty strings when the metadata is missing, and version
     * is "UNKNOW" when package info can't be read. Neither get overload adds these headers on its
     * own; callers must pass them in.
     */
    public static Map<String, String> getDefaultHeaders(Application application) {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("User-Agent", "ihuaben - TalneDex");
        map.put("plantype", "ANDROID");
        map.put("version", SystemUtil.getVersionName(application));
        map.put("packageid", SystemUtil.getPackageId(application));
        map.put("umengchannel", SystemUtil.getChannelName(application));
        map.put("devicebrand", SystemUtil.getDeviceBrand());
        return map;
    }

    /**
     * Fire-and-forget request with no extra headers. A successful body is read in full and logged,
     * and a failure is logged with its exception.
     */
    public static void get(String url) {
        try {
            get(url, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(_TAG, "onFailure::" + e.getMessage(), e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Log.i(_TAG, "onResponse::" + response.body().string());
                    }
                    // Closing releases the connection for reuse, and it also runs for non-2xx
                    // responses.
                    response.close();
                }
            });
        } catch (Exception e) {
            Log.e(_TAG, e.getMessage() + "\n" + url, e);
        }
    }

    /**
     * Each map entry is added as a header, and a null or empty map sends none. If the request
     * can't be built, for example from a malformed URL, the error is only logged and the callback
     * is never called.
     */
    public static void get(String url, Map<String, String> headers, Callback callback) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    builder.addHeader(key, headers.get(key));
                }
            }
            CLIENT.newCall(builder.build()).enqueue(callback);
        } catch (Exception e) {
            Log.e(_TAG, e.getMessage() + "\n" + url, e);
        }
    }

}
