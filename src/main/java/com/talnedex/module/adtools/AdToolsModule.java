/*
 * Exposes ad helpers to React Native JavaScript under the module name AdToolsModule. One method
 * asks the GDT ad SDK to show its open-or-install-app dialog on the UI thread. Another launches
 * the SDK's tools screen from the current activity. A third reports through a promise whether ads
 * are ready for one or more position ids, and asks AdFactory to load any that are not.
 */
package com.talnedex.module.adtools;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.talnedex.module.ad.AdFactory;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.union.tools.ToolsActivity;

public class AdToolsModule extends ReactContextBaseJavaModule {

  private ReactApplicationContext reactContext;

  public AdToolsModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @ReactMethod
  public void openOrInstallApp() {
    // The SDK dialog must be shown on the UI thread. The call returns how many dialogs it showed,
    // and 0 is only logged, so JavaScript gets no result either way.
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        int dialogNum = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
          @Override
          public void onButtonClick(int i) {
            Log.d("openOrInstallApp", "onButtonClick:" + i);
          }
        });
        if (dialogNum == 0) {
          Log.i("openOrInstallApp", "没有可以安装或激活的应用");
        }
      }
    });
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean show() {
    try {
      getCurrentActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Intent demoIntent = new Intent(getCurrentActivity(), ToolsActivity.class);
          getCurrentActivity().startActivity(demoIntent);
        }
      });
      // True means only that the launch was posted. Errors inside the runnable are not caught
      // here, while a null current activity makes the outer call throw, which yields false.
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @ReactMethod
  public void hasAd(String posIds, Promise promise) {
    try {
      if (TextUtils.isEmpty(posIds)) {
        promise.resolve(false);
        return;
      }
      // For a list such as "a,,b", empty pieces are skipped and the result is true only if every
      // remaining id already has an ad. The loop does not stop at the first miss, so each missing
      // id still gets a load request.
      if (posIds.contains(",")) {
        boolean hasAd = true;
        for (String posId : posIds.split(",")) {
          if (TextUtils.isEmpty(posId))
            continue;
          if (!hasOrLoadAd(posId))
            hasAd = false;
        }
        promise.resolve(hasAd);
      } else {
        promise.resolve(hasOrLoadAd(posIds));
      }
    } catch (Exception e) {
      promise.reject("-1", e.getMessage());
    }
  }

  /**
   * On a miss this starts a load and returns false, so the caller learns the ad is not ready yet
   * even though loading has begun.
   */
  private boolean hasOrLoadAd(String posId) {
    if (TextUtils.isEmpty(posId))
      return false;
    if (!AdFactory.hasAd(posId)) {
      AdFactory.loadAd(posId);
      return false;
    }
    return true;
  }

  @Override
  public String getName() {
    return "AdToolsModule";
  }
}
