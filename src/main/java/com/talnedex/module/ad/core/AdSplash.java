/*
 * Splash ad placement rendered into a React Native LinearLayout. showAd installs a listener that
 * maps show, click and dismiss to EXPOSURE, CLICK and CLOSE events on that view. When nothing is
 * ready, it reports ERROR and starts a load. Otherwise it sends LOAD with the ad's network code,
 * shows the ad inside the cleared parent, and then requests the next ad.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.util.Log;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.common.AdNetworkFirmId;
import com.talnedex.module.ad.common.AdPosition;
import com.talnedex.util.UIUtils;

public class AdSplash extends AdBase {

  private final static String TAG = AdSplash.class.getSimpleName();
  private ATSplashAd atSplashAd;

  public AdSplash(Application application, AdPosition adPosition) {
    super(application, adPosition);
    // Created with a null listener; showAd sets the real one before every show.
    atSplashAd = new ATSplashAd(application, adPosition.getPlacementId(), null);
  }

  @Override
  public void showAd(ThemedReactContext themedReactContext, LinearLayout parentView) {

    // Load outcomes are only logged; JS learns of a missing ad through the ERROR sent below.
    atSplashAd.setAdListener(new ATSplashAdListener() {
      @Override
      public void onAdLoaded(boolean isTimeout) {
        Log.e(TAG, "onAdLoaded::" + isTimeout);
      }

      @Override
      public void onAdLoadTimeout() {
        Log.e(TAG, "onAdLoadTimeout");
      }

      @Override
      public void onNoAdError(AdError error) {
        Log.e(TAG, "onNoAdError::" + error.getCode() + "\t" + error.getDesc());
      }

      @Override
      public void onAdShow(ATAdInfo adInfo) {
        sendEvent(themedReactContext, parentView, AdEvent.EXPOSURE);
      }

      @Override
      public void onAdClick(ATAdInfo adInfo) {
        sendEvent(themedReactContext, parentView, AdEvent.CLICK);
      }

      @Override
      public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
        sendEvent(themedReactContext, parentView, AdEvent.CLOSE);
      }
    });

    if (!isAdReady()) {
      sendEvent(themedReactContext, parentView, AdEvent.ERROR, -1, "无广告:" + adPosition.getCode() + "\t" + adPosition.getPlacementId());
      loadAd();
      return;
    }

    WritableMap resolve = Arguments.createMap();
    // adManufacturer is the enum code for the network of the top ready ad, read through
    // checkAdStatus.
    resolve.putString("adManufacturer", AdNetworkFirmId.getAdNetworkFirmId(atSplashAd.checkAdStatus().getATTopAdInfo().getNetworkFirmId()).getCode());
    sendEvent(themedReactContext, parentView, AdEvent.LOAD, resolve);

    // The parent is cleared so the splash becomes its only content. refreshLayout then re-lays out
    // the parent after the SDK adds its views.
    parentView.removeAllViews();
    atSplashAd.show(themedReactContext.getCurrentActivity(), parentView);
    UIUtils.refreshLayout(parentView);

    loadAd();
  }

  @Override
  public boolean isAdReady() {
    return atSplashAd.isAdReady();
  }

  @Override
  public void loadAd() {
    // Skips when a load is already running, so repeated showAd calls do not stack requests.
    if (atSplashAd.checkAdStatus().isLoading()) {
      return;
    }
    atSplashAd.loadAd();
  }
}
