/*
 * Fills a caller-supplied map with a fixed set of eight ad positions, skipping the server request
 * and the device and channel filtering that AdConfig applies. Each position gets the ad class
 * AdConfig would choose for its type. Feed and splash ads are loaded immediately, while reward ads
 * are stored unloaded.
 */
package com.talnedex.module.ad.common;

import android.app.Application;

import com.talnedex.module.ad.core.AdBase;
import com.talnedex.module.ad.core.AdFeed;
import com.talnedex.module.ad.core.AdReward;
import com.talnedex.module.ad.core.AdSplash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigTest {

    /**
     * Entries already stored under the same codes are overwritten; other entries in positions
     * stay.
     */
    public static void initAdConfig(ConcurrentHashMap<String, AdBase> positions, Application app){
        List<AdPosition> adps = new ArrayList<>();
        {
            // All five feed positions share one placement id and differ only in feed style.
            AdPosition adp = new AdPosition();
            adp.setCode("User");
            adp.setPlacementId("PLACEMENT_ID_1");
            adp.setAdType(AdType.FEED);
            adp.setAdFeedType(AdFeedType.FEED);
            adps.add(adp);
        }
        {
            AdPosition adp = new AdPosition();
            adp.setCode("ChapterContent");
            adp.setPlacementId("PLACEMENT_ID_1");
            adp.setAdType(AdType.FEED);
            adp.setAdFeedType(AdFeedType.BUBBLE);
            adps.add(adp);
        }
        {
            AdPosition adp = new AdPosition();
            adp.setCode("ChapterBottom");
            adp.setPlacementId("PLACEMENT_ID_1");
            adp.setAdType(AdType.FEED);
            adp.setAdFeedType(AdFeedType.BANNER);
            adps.add(adp);
        }
        {
            AdPosition adp = new AdPosition();
            adp.setCode("ChapterNav");
            adp.setPlacementId("PLACEMENT_ID_1");
            adp.setAdType(AdType.FEED);
            adp.setAdFeedType(AdFeedType.LARGE_IMAGE);
            adps.add(adp);
        }
        {
            AdPosition adp = new AdPosition();
            adp.setCode("ExitApp");
            adp.setPlacementId("PLACEMENT_ID_1");
            adp.setAdType(AdType.FEED);
            adp.setAdFeedType(AdFeedType.POPUP);
            adps.add(adp);
        }

        {
            // Reward and splash positions set no feed style, so getAdFeedType returns null for
            // them.
            AdPosition adp = new AdPosition();
            adp.setCode("CountDownRewardVedio");
            adp.setPlacementId("PLACEMENT_ID_2");
            adp.setAdType(AdType.REWARD_VEDIO);
            adps.add(adp);
        }

        {
            //激励视频
            AdPosition adp = new AdPosition();
            adp.setCode("ReceiveAwardRewardVedio");
            adp.setPlacementId("PLACEMENT_ID_3");
            adp.setAdType(AdType.REWARD_VEDIO);
            adps.add(adp);
        }

        {
            //开屏广告
            AdPosition adp = new AdPosition();
            adp.setCode("Splash");
            adp.setPlacementId("PLACEMENT_ID_4");
            adp.setAdType(AdType.SPLASH);
            adps.add(adp);
        }

        for(AdPosition adp : adps){
            AdBase ad = null;
            if(adp.getAdType() == AdType.FEED){
                ad = new AdFeed(app, adp);
            }else if(adp.getAdType() == AdType.SPLASH){
                ad = new AdSplash(app, adp);
            }else if(adp.getAdType() == AdType.REWARD_VEDIO){
                // The continue stores reward ads without reaching loadAd, unlike feed and splash
                // ads.
                ad = new AdReward(app, adp);
                positions.put(adp.getCode(), ad);
                continue;
            }
            // Null only for a type with no branch above; every fixed entry here matches a branch,
            // so all eight are stored.
            if(ad != null){
                ad.loadAd();
                positions.put(adp.getCode(), ad);
            }
        }
    }

}
