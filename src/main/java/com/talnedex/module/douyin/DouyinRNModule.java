/*
 * Lets JavaScript share a local video through the Douyin open SDK. shareVideo logs its arguments
 * and hands them to shareToDouyinPublish. That method wraps the single url in a video request,
 * adds publish mode, a title and hashtags when each is available, and resolves the promise with
 * what the SDK's share call returns. shareToDouyinEdit builds the same request with none of those
 * extras.
 */
package com.talnedex.module.douyin;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.a;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.IllegalViewOperationException;

import java.util.ArrayList;

public class DouyinRNModule extends ReactContextBaseJavaModule {
    /**
     * Kept so that each share can look up the activity that is current at call time.
     */
    private ReactApplicationContext reactContext;

    public DouyinRNModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    @Override
    public String getName() {
        return "DouyinRNModule";
    }

    /**
     * 判断是否支持分享到抖音，始终返回true
     * @param promise 判断结果
     */
    @ReactMethod
    public void isSupported(Promise promise) {
        promise.resolve(true);
    }

    @ReactMethod
    public void shareVideo(String url, String title, ReadableArray tag, Promise promise) {
        try {
            Log.i("DouyinRNModule","shareVideo > url: " + url + "\n"
                    + "title:" + title + "\n"
                    + "tag:" + tag);
            // Only IllegalViewOperationException is caught and turned into a rejection with code
            // "-1", so any other runtime exception propagates out of the bridge call.
            shareToDouyinPublish(url, title, tag, promise);
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
            promise.reject("-1", e.getMessage());
        }
    }

    /**
     * 分享到抖音，直接发布视频
     */
    void shareToDouyinPublish(String url, String title, ReadableArray tag, Promise promise) {
        Log.i("DouyinRNModule","shareToDouyinPublish > url: " + url + "\n"
                + "title:" + title + "\n"
                + "tag:" + tag);
        // A new API object is created for every share, bound to whatever activity is current at
        // that moment.
        DouYinOpenApi douyinOpenApi = a.create(reactContext.getCurrentActivity());
        Share.Request request = new Share.Request();
        ArrayList<String> videos = new ArrayList<String>();
        videos.add(url); //本地视频uri
        VideoObject videoObject = new VideoObject();
        // The request always carries exactly one path, the url given by JavaScript.
        videoObject.mVideoPaths = videos;

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        request.mMediaContent = mediaContent;
        //发抖音需要设为true
        if (douyinOpenApi.isAppSupportShareToPublish()) {
            // If the installed app cannot publish directly, shareToPublish keeps its default and
            // the request goes out without publish mode.
            request.shareToPublish = true;
        }
        //发布视频时，设置视频标题
        if (title != null) {
            TitleObject titleObject = new TitleObject();
            titleObject.title = title;
            // newShare and a fresh ShareParam are set only together with a title, so a null title
            // leaves both at their defaults.
            request.newShare = true;
            request.shareParam = new ShareParam();
            request.shareParam.titleObject = titleObject;
        }
        if (tag != null) {
            // The raw-type double cast reinterprets the bridge's ArrayList<Object> as
            // ArrayList<String> with no per-element check or conversion, so JavaScript should pass
            // only strings.
            request.mHashTagList = (ArrayList<String>) (ArrayList) tag.toArrayList();
        }
        // The promise is resolved with share()'s return value as it is, and this method itself
        // never rejects.
        promise.resolve(douyinOpenApi.share(request));
    }

    void shareToDouyinEdit(String url, Promise promise) {
        DouYinOpenApi douyinOpenApi = a.create(reactContext.getCurrentActivity());
        Share.Request request = new Share.Request();
        ArrayList<String> videos = new ArrayList<String>();
        videos.add(url); //本地视频uri
        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = videos;

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        request.mMediaContent = mediaContent;
        // Unlike the publish path, no publish flag, title or hashtags are set, so the request
        // carries only the video.
        promise.resolve(douyinOpenApi.share(request));
    }


}
