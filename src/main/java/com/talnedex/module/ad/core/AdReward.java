/*
 * Rewarded-video placement that answers a JS Promise. showAd installs a listener bound to that
 * promise. It then either rejects at once when no ad is ready, or shows the ad on the current
 * activity and starts loading the next one. The promise resolves with code 0 on the reward
 * callback and is rejected on play failure or close.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.module.ad.common.AdPosition;

public class AdReward extends AdBase {

  private final static String TAG = AdReward.class.getSimpleName();
  private ATRewardVideoAd atRewardVideoAd;

  public AdReward(Application application, AdPosition adPosition) {
    super(application, adPosition);
    atRewardVideoAd = new ATRewardVideoAd(application, adPosition.getPlacementId());
  }

  @Override
  public void showAd(ReactApplicationContext reactApplicationContext, Promise promise) {

    // A new listener is set on every call, so callbacks reach the promise of the latest call.
    // Load, play start, play end and click are only logged.
    atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
      @Override
      public void onRewardedVideoAdLoaded() {
        Log.i(TAG, "onRewardedVideoAdLoaded");
      }

      @Override
      public void onRewardedVideoAdFailed(AdError adError) {
        Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
      }

      @Override
      public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
      }

      @Override
      public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
        Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + entity.toString());
        promise.reject("-1", adError.getFullErrorInfo());
      }

      @Override
      public void onRewardedVideoAdClosed(ATAdInfo entity) {
        Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
        // Close also rejects. If onReward already resolved, this later reject has no effect, since
        // a React Native promise settles only once.
        promise.reject("-1", "广告已关闭");
      }

      @Override
      public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
      }

      @Override
      public void onReward(ATAdInfo entity) {
        Log.i(TAG, "onReward:\n" + entity.toString());

        WritableMap resolve = Arguments.createMap();
        resolve.putInt("code", 0);
        resolve.putString("msg", "打赏成功");

        promise.resolve(resolve);

      }
    });

    // The listener is set before this check, so a rejected call still leaves its listener
    // installed while the next ad loads.
    if (!isAdReady()) {
      loadAd();
      promise.reject("-1", "无广告:" + adPosition.getCode() + "\t" + adPosition.getPlacementId());
      return;
    }

    // The current activity comes from the React context and is passed to show as is.
    atRewardVideoAd.show(reactApplicationContext.getCurrentActivity());

    // Requests the next ad right after showing, so a later call can find one ready.
    loadAd();
  }

  @Override
  public boolean isAdReady() {
    return atRewardVideoAd.isAdReady();
  }

  @Override
  public void loadAd() {

    Log.e(TAG, "loadAd::" + isAdReady() + "\t" + atRewardVideoAd.checkAdStatus().isLoading());
    // Skips while a load is already running, so repeated calls do not stack requests.
    if (atRewardVideoAd.checkAdStatus().isLoading()) {
      return;
    }
    atRewardVideoAd.load();
  }
}
