/*
 * Native feed-style ad placement. One ATNative loader per position is refilled through loadAd.
 * showAd takes the current NativeAd, attaches a listener that forwards clicks to JS, emits LOAD,
 * renders the ad and immediately requests the next one. Rendering inflates one of five layouts
 * chosen by the position's AdFeedType and fills text, icon and main image or media view from the
 * ad material. It then hands those views to the SDK through ATNativePrepareExInfo before swapping
 * the inflated view into the parent. The ad on screen is held only through a weak reference and
 * destroyed when a new one is shown.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talnedex.R;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.common.AdFeedType;
import com.talnedex.module.ad.common.AdNetworkFirmId;
import com.talnedex.module.ad.common.AdPosition;
import com.talnedex.util.SystemUtil;
import com.talnedex.util.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdFeed extends AdBase {

  private final static String TAG = AdFeed.class.getSimpleName();
  /**
   * Single loader for this placement. Its listener only logs, so readiness is polled through
   * checkAdStatus instead of being pushed to JS.
   */
  private ATNative atNative;
  /**
   * Weak handle to the ad currently on screen, used only to destroy it before the next one
   * replaces it. If it has already been collected, the destroy step is skipped.
   */
  private WeakReference<NativeAd> nativeAdRef;
  private static final String DEFAULT_IMAGE = "https://img.example/images/ads/ad_bg_bubble_feed_img.png?x-oss-process=image/quality,q_85/format,webp";
  /**
   * Read once at construction. When true, render narrows the clickable area to the call-to-action
   * for interaction type 1 material.
   */
  private boolean isAuditChannel;

  public AdFeed(Application application, AdPosition adPosition) {
    super(application, adPosition);
    atNative = new ATNative(application, adPosition.getPlacementId(), new ATNativeNetworkListener() {
      @Override
      public void onNativeAdLoaded() {
        Log.e(TAG, "onNativeAdLoaded");

      }

      @Override
      public void onNativeAdLoadFail(AdError adError) {
        Log.e(TAG, "onNativeAdLoadFail::" + adError.getCode() + "\t" + adError.getDesc());
      }
    });
    isAuditChannel = SystemUtil.isAuditChannel(application);
  }

  @Override
  public void showAd(ThemedReactContext themedReactContext, LinearLayout parentView) {

    // Not ready: report ERROR to JS and start a request so that a later showAd call can succeed.
    // Nothing is rendered.
    if (!isAdReady()) {
      sendEvent(themedReactContext, parentView, AdEvent.ERROR, -1, "无广告:isAdReady::" + adPosition.getCode() + "::" + adPosition.getPlacementId());
      loadAd();
      return;
    }

    NativeAd currentNativeAd = atNative.getNativeAd();
    // Guards the case where getNativeAd yields null despite the readiness check, and handles it
    // like the not-ready case.
    if (currentNativeAd == null) {
      sendEvent(themedReactContext, parentView, AdEvent.ERROR, -1, "无广告::currentNativeAd::" + adPosition.getCode() + "::" + adPosition.getPlacementId());
      loadAd();
      return;
    }

    // Destroy the ad shown by the previous call before tracking the new one, so this instance
    // keeps at most one NativeAd alive.
    if (nativeAdRef != null && nativeAdRef.get() != null) {
      nativeAdRef.get().destory();
      nativeAdRef.clear();
      nativeAdRef = null;
    }

    nativeAdRef = new WeakReference<>(currentNativeAd);

    // The listener is set per show and captures this call's context and parentView, so clicks are
    // reported on the view the ad was rendered into. Impression and video callbacks do nothing.
    currentNativeAd.setNativeEventListener(new ATNativeEventListener() {
      @Override
      public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
      }

      @Override
      public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        sendEvent(themedReactContext, parentView, AdEvent.CLICK);
        Log.e(TAG, "onAdClicked::" + adPosition.getCode());
      }

      @Override
      public void onAdVideoStart(ATNativeAdView view) {
      }

      @Override
      public void onAdVideoEnd(ATNativeAdView view) {
      }

      @Override
      public void onAdVideoProgress(ATNativeAdView view, int progress) {
      }
    });

    // LOAD is sent before render, so JS receives it even when render then stops and sends ERROR.
    sendEvent(themedReactContext, parentView, AdEvent.LOAD);

    render(themedReactContext, parentView, currentNativeAd);
    // Preloads the next ad right after consuming this one. loadAd skips the request if one is
    // already in flight.
    loadAd();
  }

  @Override
  public boolean isAdReady() {
    return atNative.checkAdStatus().isReady();
  }

  @Override
  public void loadAd() {
    // Avoids stacking requests while one is already loading.
    if (atNative.checkAdStatus().isLoading()) {
      return;
    }
    atNative.makeAdRequest();
  }

  /**
   * header_image and ad_name are looked up for BUBBLE and LARGE_IMAGE, and only header_image for
   * POPUP. FEED and the default layout skip the icon block entirely, so both views stay null for
   * them.
   */
  private void render(ThemedReactContext themedReactContext, final LinearLayout parentView, NativeAd nativeAd) {

    View initView = getContainerView(themedReactContext, parentView);

    // Reports ERROR and stops when no view was inflated.
    if (initView == null) {
      sendEvent(themedReactContext, parentView, AdEvent.ERROR, -1, "initView IS NULL:" + adPosition.getCode() + "\t" + adPosition.getPlacementId());
      return;
    }

    AdFeedType adFeedType = adPosition.getAdFeedType();

    FrameLayout header_image = null;
    TextView ad_name = null;

    if ((AdFeedType.BUBBLE == adFeedType) || (adFeedType == AdFeedType.LARGE_IMAGE)) {
      header_image = initView.findViewById(R.id.ad_header_image);
      ad_name = initView.findViewById(R.id.ad_name);
    } else if (AdFeedType.POPUP == adFeedType) {
      header_image = initView.findViewById(R.id.ad_header_image);
    }

    View container = initView.findViewById(R.id.container);
    TextView ad_title = initView.findViewById(R.id.ad_title);
    TextView ad_desc = initView.findViewById(R.id.ad_desc);
    TextView ad_download = initView.findViewById(R.id.ad_download);
    TextView ad_logo_text = initView.findViewById(R.id.ad_logo_text);
    ImageView ad_icon_image = initView.findViewById(R.id.icon_image);
    ImageView ad_image = initView.findViewById(R.id.ad_image);
    FrameLayout ad_content_image_area = initView.findViewById(R.id.native_ad_content_image_area);
    // Looked up for every type, so each layout must declare these ids, since most of them are used
    // below without null checks.
    ATNativeAdView atNativeAdView = initView.findViewById(R.id.native_ad_container);

    ATNativeMaterial mMaterial = nativeAd.getAdMaterial();

    ATNativePrepareExInfo prepareExInfo = new ATNativePrepareExInfo();
    String title = mMaterial.getTitle();
    String desc = mMaterial.getDescriptionText();
    String ctaStr = mMaterial.getCallToActionText();
    // The media view is requested with the image area as its intended parent. When non-null, it
    // takes the place of the static main image further down.
    View dataVideoView = mMaterial.getAdMediaView(ad_content_image_area);
    // Maps the SDK's numeric network firm id to the local enum. Its description labels the ad
    // source, and its value later decides whether an extra layout refresh runs.
    AdNetworkFirmId adNetworkFirmId = AdNetworkFirmId.getAdNetworkFirmId(nativeAd.getAdInfo().getNetworkFirmId());

    ad_logo_text.setText(adNetworkFirmId.getDesc());

    if ((AdFeedType.BUBBLE == adFeedType) || (adFeedType == AdFeedType.LARGE_IMAGE) || (adFeedType == AdFeedType.POPUP)) {
      View dataIconView = mMaterial.getAdIconView();
      String icon_image_url = mMaterial.getIconImageUrl();
      String ad_from = mMaterial.getAdFrom();
      String ad_advertiser_name = mMaterial.getAdvertiserName();

      // Only BUBBLE shows an advertiser label: ad_from wins, then the advertiser name; if both are
      // empty, the layout's text stays.
      if (adFeedType == AdFeedType.BUBBLE) {
        if (ad_name != null) {
          if (!TextUtils.isEmpty(ad_from)) {
            ad_name.setText(ad_from);
          } else if (!TextUtils.isEmpty(ad_advertiser_name)) {
            ad_name.setText(ad_advertiser_name);
          }
        }
      }

      // Prefers the SDK-supplied icon view, placed inside header_image. Otherwise Glide loads
      // icon_image_url into icon_image and falls back to bg_ad_header on error.
      if (dataIconView != null) {
        header_image.removeAllViews();
        header_image.addView(dataIconView);
      } else {
        Glide.with(parentView)
          .load(icon_image_url)
          .error(R.drawable.bg_ad_header)
          .skipMemoryCache(true)
          .into(ad_icon_image);
      }

      // Clips header_image to a rounded rectangle of radius 80 px. Outline clipping needs API 21,
      // hence the version check.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        header_image.setOutlineProvider(new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            // 设置圆角半径
            int radius = 80;
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
          }
        });
        header_image.setClipToOutline(true);
      }
    }

    // Empty material text leaves the layout's default text in place rather than blanking it.
    if (!TextUtils.isEmpty(title)) {
      ad_title.setText(title);
    }

    if (!TextUtils.isEmpty(desc)) {
      ad_desc.setText(desc);
    }

    if (!TextUtils.isEmpty(ctaStr)) {
      ad_download.setText(ctaStr);
    }

    String adtype = mMaterial.getAdType();
    int main_image_width = mMaterial.getMainImageWidth();
    int main_image_height = mMaterial.getMainImageHeight();
    // Applies to ad type "2" with a known width (neither -1 nor 0) and a portrait main image. For
    // example, a 720x1280 image turns the area's background black, and a 1280x720 image does not.
    if (main_image_width != -1 && main_image_width != 0 && "2".equals(adtype)) {
      if (main_image_height > main_image_width) {
        ad_content_image_area.setBackgroundColor(Color.BLACK);
      }
    }

    //interaction Type
    int adInteractionType = mMaterial.getNativeAdInteractionType();
    // Interaction type 1 material shows publisher, version, privacy and permission entries. The
    // description is hidden: the whole ad_desc_layout for LARGE_IMAGE, and only ad_desc for the
    // other layouts.
    if (adInteractionType == 1) {
      LinearLayout ad_info_layout = initView.findViewById(R.id.ad_info_layout);

      TextView publisher_tv = initView.findViewById(R.id.publisher_tv);
      TextView appversion_tv = initView.findViewById(R.id.appversion_tv);
      TextView privacy_tv = initView.findViewById(R.id.privacy_tv);
      TextView permisson_tv = initView.findViewById(R.id.permisson_tv);

      ATAdAppInfo appInfo = mMaterial.getAdAppInfo();
      String publisher = appInfo.getPublisher();
      String appVersion = appInfo.getAppVersion();
      String appPrivacyUrl = appInfo.getAppPrivacyUrl();
      String appPermissonUrl = appInfo.getAppPermissonUrl();

      publisher_tv.setText(publisher);
      // The version is prefixed with "v", so 1.2.0 shows as v1.2.0.
      appversion_tv.setText("v" + appVersion);
      ad_info_layout.setVisibility(View.VISIBLE);

      if (adFeedType == AdFeedType.LARGE_IMAGE) {
        LinearLayout ad_desc_layout = initView.findViewById(R.id.ad_desc_layout);
        ad_desc_layout.setVisibility(View.GONE);
      } else {
        ad_desc.setVisibility(View.GONE);
      }

      // Opens the privacy URL in a viewing activity when one is given. The click is reported to
      // Sensors Data either way.
      privacy_tv.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(appPrivacyUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPrivacyUrl));
            themedReactContext.startActivity(intent);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      // The permission link falls back to the privacy URL when no permission URL is given. With
      // neither URL, only the tracking call runs.
      permisson_tv.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(appPermissonUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPermissonUrl));
            themedReactContext.startActivity(intent);
          } else if (!TextUtils.isEmpty(appPrivacyUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPrivacyUrl));
            themedReactContext.startActivity(intent);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }

    // The media view may already have a parent, and adding a view that has one throws
    // IllegalStateException, so it is detached first.
    if (dataVideoView != null) {
      if (dataVideoView.getParent() != null) {
        ((ViewGroup) dataVideoView.getParent()).removeView(dataVideoView);
      }
      ad_content_image_area.removeAllViews();
      ad_content_image_area.addView(dataVideoView);
      prepareExInfo.setMainImageView(dataVideoView);
    } else {
      // Falls back to DEFAULT_IMAGE when the material has no main image URL. skipMemoryCache keeps
      // ad images out of Glide's memory cache.
      String main_image_url = mMaterial.getMainImageUrl();
      if (TextUtils.isEmpty(main_image_url)) {
        main_image_url = DEFAULT_IMAGE;
      }

      Glide.with(parentView)
        .load(main_image_url)
        .skipMemoryCache(true)
        .into(ad_image);

      prepareExInfo.setMainImageView(ad_image);
    }
    // Registers which views show which assets, so the SDK can bind and track them.
    prepareExInfo.setParentView(atNativeAdView);

    prepareExInfo.setTitleView(ad_title);

    prepareExInfo.setDescView(ad_desc);

    prepareExInfo.setCtaView(ad_download);

    // Every view in this list, including the whole parentView, becomes clickable through the SDK.
    List<View> clickViews = new ArrayList<>();
    clickViews.add(ad_title);
    clickViews.add(ad_desc);
    clickViews.add(ad_download);

    clickViews.add(ad_content_image_area);
    clickViews.add(parentView);
    // Only BUBBLE and LARGE_IMAGE register the ad-from and icon views. POPUP's header_image is
    // shown but neither registered nor clickable.
    if ((AdFeedType.BUBBLE == adFeedType) || (adFeedType == AdFeedType.LARGE_IMAGE)) {
      prepareExInfo.setAdFromView(ad_name);
      prepareExInfo.setIconView(header_image);

      clickViews.add(ad_name);
      clickViews.add(header_image);
    }

    // On audit channels, and only for interaction type 1, a blank full-size overlay is added to
    // the image area and the click list is cut down to the call-to-action.
    if (isAuditChannel) {
      View clickView = new View(themedReactContext);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      clickView.setLayoutParams(layoutParams);
      clickView.setOnClickListener(null);
      setDownloadClickArea(mMaterial, prepareExInfo, clickViews, ad_download, ad_content_image_area, clickView);
    }

    //Add clickview like main image view into list
    prepareExInfo.setClickViewList(clickViews);

    // The SDK first renders into atNativeAdView with container as content. prepare then binds the
    // asset views and the click list collected above.
    nativeAd.renderAdContainer(atNativeAdView, container);

    nativeAd.prepare(atNativeAdView, prepareExInfo);

    // Old content stays in parentView until the new view is fully bound, and only then is
    // replaced.
    parentView.removeAllViews();
    parentView.addView(initView);

    // For the two network firm ids checked here, the parent is re-laid out through
    // UIUtils.refreshLayout after insertion.
    if (adNetworkFirmId == AdNetworkFirmId.BYTEDANCE || adNetworkFirmId == AdNetworkFirmId.BYTEDANCE_GROMORE) {
      UIUtils.refreshLayout(parentView);
    }
  }

  /**
   * Maps AdFeedType to its layout, and any type not listed falls back to ad_banner. Inflating
   * against root with attachToRoot false applies root's layout params without adding the view;
   * render adds it itself.
   */
  private View getContainerView(ThemedReactContext themedReactContext, ViewGroup root) {
    AdFeedType adFeedType = adPosition.getAdFeedType();
    int resId;
    switch (adFeedType) {
      case FEED:
        resId = R.layout.ad_feed;
        break;
      case BUBBLE:
        resId = R.layout.ad_bubble;
        break;
      case LARGE_IMAGE:
        resId = R.layout.ad_large;
        break;
      case POPUP:
        resId = R.layout.ad_popup;
        break;
      default:
        resId = R.layout.ad_banner;
        break;
    }
    return LayoutInflater.from(themedReactContext.getApplicationContext()).inflate(resId, root, false);
  }


  /**
   * Acts only for interaction type 1. It clears any click list already stored in prepareExInfo,
   * adds the overlay into the image area, and leaves ctaView as the only entry in clickViews,
   * which render then sets as the click list. A null clickViews is tolerated.
   */
  private void setDownloadClickArea(ATNativeMaterial mMaterial, ATNativePrepareExInfo prepareExInfo, List<View> clickViews,
                                    TextView ctaView, FrameLayout ad_content_image_area, View clickView) {
    int adInteractionType = mMaterial.getNativeAdInteractionType();
    if (adInteractionType == 1) {
      if (prepareExInfo.getClickViewList() != null && prepareExInfo.getClickViewList().size() > 0) {
        prepareExInfo.getClickViewList().clear();
      }
      ad_content_image_area.addView(clickView);
      prepareExInfo.setCtaView(ctaView);
      if (clickViews != null) {
        clickViews.clear();
        clickViews.add(ctaView);
      }
    }
  }
}
