/*
 * Downloads the ad-position configuration over HTTP, turns each listed position into an AdFeed,
 * AdSplash or AdReward, and caches the results by position code for getAd. initAdConfig starts the
 * request, and the asynchronous callback passes the body to buildAdPositions. That method filters
 * positions by device class and channel before filling AD_POSITIONS, so getAd returns null until
 * the callback has run. A network failure is retried once against a backup host.
 */
package com.talnedex.module.ad.common;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedex.module.ad.core.AdBase;
import com.talnedex.module.ad.core.AdFeed;
import com.talnedex.module.ad.core.AdReward;
import com.talnedex.module.ad.core.AdSplash;
import com.talnedex.util.HttpUtil;
import com.talnedex.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AdConfig {

    private static final String _TAG = "AdConfig";

    /**
     * Kept mutable because a failed request rewrites it to the backup host; the field is static,
     * so later requests in the same process keep using the backup.
     */
    private static String URL = "https://api.storyhost.example/support/advertising/getToponConfig";

    /**
     * Cache keyed by position code, written from the HTTP callback thread and read by getAd on
     * other threads.
     */
    private static ConcurrentHashMap<String, AdBase> AD_POSITIONS = new ConcurrentHashMap<>();

    public static void initAdConfig(Application application){
        AdConfig.fetchAdConfigFromServer(application, "");
    }

    private static void fetchAdConfigFromServer(Application application, String tokenId){
        try{
            // Once any position is cached, further calls return without sending a request.
            if(!AD_POSITIONS.isEmpty()) return;

            Map<String,String> header = HttpUtil.getDefaultHeaders(application);
            if(!TextUtils.isEmpty(tokenId)){
                header.put("tokenId", tokenId);
            }
            // The current time in milliseconds is appended so each request URL differs from the
            // one before.
            HttpUtil.get( URL+"?t="+System.currentTimeMillis(), header, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(_TAG, "onFailure::"+ e.getMessage(), e);
                    // The backup host name does not contain the primary name, so after one rewrite
                    // this check fails and a second failure stops retrying.
                    if(URL.contains("storyhost.example")) {
                        // switch to the backup host once
                        URL = URL.replaceAll("storyhost.example", "storyhost-backup.example");
                        AdConfig.initAdConfig(application);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // Any exception from parsing or building ads is logged below, and ads
                            // stored before the exception stay in the cache.
                            AdConfig.buildAdPositions(application, response.body().string());
                        } catch (Exception e) {
                            Log.e(_TAG, "getConfig::error::", e);
                        } finally {
                            if (response.body() != null) {
                                try {
                                    response.body().close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        Log.e(_TAG, "getConfig::isSuccessful::false");
                        response.close();
                    }
                }
            });
        }catch(Exception e){
            Log.e(_TAG, "getConfig::"+e.getMessage(), e);
        }
    }

    private static void buildAdPositions(Application application, String bodyStr){
        Log.i(_TAG, "buildAdPositions::" +bodyStr);
        JSONObject data = JSON.parseObject(bodyStr);
        // Only a response with code 0 and a non-empty data.adPositions array changes the cache;
        // anything else returns quietly.
        if(data.containsKey("code") && data.getIntValue("code") == 0){
            if(data.containsKey("data") && data.getJSONObject("data").containsKey("adPositions")){
                JSONArray array = data.getJSONObject("data").getJSONArray("adPositions");
                if(array == null || array.isEmpty())return;

                List<AdPosition> adps = new ArrayList<>();
                for (Object objElem : array) {
                    JSONObject objAdp = (JSONObject) objElem;
                    AdPosition adp = new AdPosition();
                    adp.setCode(objAdp.getString("code"));
                    adp.setPlacementId(objAdp.getString("placementId"));
                    // A missing adType reads as 0, which matches no AdType and gives null, so the
                    // position is later skipped because no ad class matches.
                    adp.setAdType(AdType.getAdType(objAdp.getIntValue("adType")));
                    adp.setAdFeedType(AdFeedType.getAdFeedType(objAdp.getIntValue("adFeedType")));
                    adps.add(adp);
                }

                Set<String> supportCodes = new HashSet<>(Arrays.asList("Splash","ChapterBottom","CountDownRewardVedio"));
                boolean isTopOnAuditChannel = SystemUtil.isAuditChannel(application);
                for (AdPosition adp : adps) {
                    // A low-end device keeps only the three supportCodes, matched
                    // case-sensitively; otherwise an audit channel drops ChapterFeed; every device
                    // drops ChapterInterstitial. Example: on a low-end device, Splash, ChapterFeed
                    // and ExitApp yield only Splash.
                    if(SystemUtil.isLowDevice()){
                        if(!supportCodes.contains(adp.getCode())) continue;
                    }else if(isTopOnAuditChannel){
                        if("ChapterFeed".equalsIgnoreCase(adp.getCode())) continue;
                    }
                    if("ChapterInterstitial".equalsIgnoreCase(adp.getCode())) continue;

                    AdBase ad = null;
                    if(adp.getAdType() == AdType.FEED){
                        ad = new AdFeed(application, adp);
                    }else if(adp.getAdType() == AdType.SPLASH){
                        ad = new AdSplash(application, adp);
                    }else if(adp.getAdType() == AdType.REWARD_VEDIO){
                        ad = new AdReward(application, adp);
                    }
                    if(ad != null){
                        // Only the splash ad is loaded at once; the other ads are created and
                        // cached without loading here.
                        if("Splash".equalsIgnoreCase(adp.getCode())) {
                            ad.loadAd();
                        }
                        // Positions sharing a code overwrite each other, and the later one in the
                        // array wins.
                        AD_POSITIONS.put(adp.getCode(), ad);
                    }
                }
            }
        }

    }

    public static AdBase getAd(String code){
        // Null before the configuration arrives, after a failed fetch, or for a code filtered out
        // above.
        if(!AD_POSITIONS.containsKey(code))return null;
        return AD_POSITIONS.get(code);
    }

}
