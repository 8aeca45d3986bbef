/*
 * Base for ad placements bridged to React Native. Each subclass wraps one SDK ad object built from
 * the Application and an AdPosition, reports whether an ad is ready, and loads the next one. It
 * then either renders into a native LinearLayout or shows full screen and settles a Promise. The
 * sendEvent overloads all funnel into one that emits a named event on the parent view's id through
 * RCTEventEmitter, so JS listeners bound to that view receive it.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.common.AdPosition;

public abstract class AdBase {

  protected Application application;
  protected AdPosition adPosition;

  public AdBase(Application application, AdPosition adPosition) {
    this.application = application;
    this.adPosition = adPosition;
  }

  public abstract boolean isAdReady();

  public abstract void loadAd();

  /**
   * Default no-op. View-based subclasses override this overload and promise-based ones override
   * the other, so calling the overload a subclass does not override does nothing.
   */
  public void showAd(ThemedReactContext themedReactContext, LinearLayout parentView) {}

  public void showAd(ReactApplicationContext reactApplicationContext, Promise promise) {}

  //  ------------------------EVENT SEND------------------------

  public void sendEvent(ThemedReactContext themedReactContext, LinearLayout parentView, AdEvent adEvent, WritableMap params) {
    // Any exception from the emit is printed and swallowed, so callers, including SDK listener
    // callbacks, never see a failure here.
    try {
      themedReactContext.getJSModule(RCTEventEmitter.class)
        .receiveEvent(parentView.getId(), adEvent.toString(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void sendEvent(ThemedReactContext themedReactContext, LinearLayout parentView, AdEvent adEvent, int code, String msg) {
    // Error payload shape sent to JS is {msg, code}; AdFeed and AdSplash always pass code -1.
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("msg", msg);
    writableMap.putInt("code", code);
    sendEvent(themedReactContext, parentView, adEvent, writableMap);
  }

  public void sendEvent(ThemedReactContext themedReactContext, LinearLayout parentView, AdEvent adEvent) {
    // Passes null params, so the event carries no payload map.
    sendEvent(themedReactContext, parentView, adEvent, null);
  }
}
