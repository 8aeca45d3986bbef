/*
 * Sends analytics events through the analytics SDK's shared instance. click builds an "AppClick"
 * property object and hands it to track. Both methods return silently on missing input and log
 * errors rather than throw them.
 */
package com.talnedex.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONObject;

public class SensorsUtil {

    private static final String _TAG = "SensorsUtil";

    /**
     * Skipped entirely when elementId is empty, and an empty type or content is sent as "". Extras
     * are written after the base fields, so an extra keyed "element_id" replaces the elementId
     * passed in.
     */
    public static void click(Context context, String elementId, String elementType, String elementContent, Map<String, Object> extras) {
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("element_id", elementId);
            properties.put("element_type", TextUtils.isEmpty(elementType) ? "" : elementType);
            properties.put("element_content", TextUtils.isEmpty(elementContent) ? "" : elementContent);
            if (extras != null && !extras.isEmpty()) {
                for (String key : extras.keySet()) {
                    properties.put(key, extras.get(key));
                }
            }
            track(context, "AppClick", properties);
        } catch (Exception e) {
            Log.e(_TAG, "click", e);
        }
    }

    public static void track(Context context, String name, JSONObject properties) {
        // A null context, empty event name or null properties drops the event without logging.
        if (context == null || TextUtils.isEmpty(name) || properties == null) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance(context).track(name, properties);
        } catch (Exception e) {
            Log.e(_TAG, "track", e);
        }
    }

}
