/*
 * Exposes ID-card scanning to JavaScript as a React Native module. startOCR first asks the OCR SDK
 * for an access token, using the values SystemUtil.getMetaData returns for the API_KEY and
 * API_SECRET names. It then initialises the native camera helper with the SDK license and launches
 * the camera activity, set up for the front of an ID card and writing to the file that
 * IdcardOcrUtil.getSaveFile names. Recognition happens later in IdcardOcrUtil.onActivityResult,
 * which acts only on request code 102, the value used here. initOCR prepares only the camera
 * helper, and destroyOCR releases it.
 */
package com.talnedex.module.idcardocr;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.talnedex.util.SystemUtil;

import javax.annotation.Nonnull;

public class IdcardOcrModule extends ReactContextBaseJavaModule{

    /**
     * Kept for building the camera intent and starting it from inside the SDK callbacks, which
     * have no other way to reach the context.
     */
    private ReactApplicationContext reactContext;

    private static final String NAME = "IdcardOcrModule";
    /**
     * These are lookup names passed to SystemUtil.getMetaData, not the credentials; the real
     * values are fetched each time startOCR runs.
     */
    private static final String API_KEY = "BAIDU_OCR_API_KEY";
    private static final String API_SECRET = "BAIDU_OCR_API_SECRET";
    /**
     * Must equal IdcardOcrUtil.REQUEST_CODE_CAMERA, because onActivityResult ignores any other
     * code and no recognition would run.
     */
    private final static int REQUEST_CODE_CAMERA = 102;


    public IdcardOcrModule(ReactApplicationContext reactContext){
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Goes through the current activity's Application, so an activity must be attached whenever
     * startOCR is called.
     */
    private String getSecretKey() {
        return SystemUtil.getMetaData(getCurrentActivity().getApplication(), API_SECRET);
    }

    private String getApiKey() {
        return SystemUtil.getMetaData(getCurrentActivity().getApplication(), API_KEY);
    }

    /**
     * Releases the camera helper set up by initOCR or startOCR and always resolves true; there is
     * no failure path.
     */
    @ReactMethod
    protected void destroyOCR(Promise promise) {
        CameraNativeHelper.release();
        promise.resolve(true);
    }

    /*
    初始化SDK,获取授权
     */
    @ReactMethod
    public void initOCR(Promise promise){
        // Uses the license held by the OCR singleton. The SDK reports only failures, so the
        // promise resolves once init returns without one.
        CameraNativeHelper.init(reactContext, OCR.getInstance(reactContext).getLicense(),
            new CameraNativeHelper.CameraNativeInitCallback() {
                @Override
                public void onError(int errorCode, Throwable e) {
                    String msg;
                    // Codes 10 to 12 get a fixed description, and any other code falls back to its
                    // own digits, so the rejection text then shows the code twice: code 7 becomes
                    // "onError77".
                    switch (errorCode) {
                        case 10:
                            msg = "加载so失败，请确保apk中存在ui部分的so";
                            break;
                        case 11:
                            msg = "授权本地质量控制token获取失败";
                            break;
                        case 12:
                            msg = "本地质量控制";
                            break;
                        default:
                            msg = String.valueOf(errorCode);
                    }
                    promise.reject("-1", "onError"+msg+errorCode);
                    Log.i("ocr", msg);
                }
            });
        promise.resolve(true);
    }

    /*
    扫描身份证
     */
    @ReactMethod
    public void startOCR(Promise promise){
        // The token request is asynchronous, and the promise settles only in one of the two
        // callbacks. getApiKey and getSecretKey are evaluated before the request starts.
        OCR.getInstance(reactContext).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // The helper is initialised again once the token arrives, so startOCR does not
                // depend on an earlier initOCR call. Its error callback rejects this same promise.
                CameraNativeHelper.init(reactContext, OCR.getInstance(reactContext).getLicense(),
                    new CameraNativeHelper.CameraNativeInitCallback() {
                        @Override
                        public void onError(int errorCode, Throwable e) {
                            // Same code-to-message mapping as in initOCR.
                            String msg;
                            switch (errorCode) {
                                case 10:
                                    msg = "加载so失败，请确保apk中存在ui部分的so";
                                    break;
                                case 11:
                                    msg = "授权本地质量控制token获取失败";
                                    break;
                                case 12:
                                    msg = "本地质量控制";
                                    break;
                                default:
                                    msg = String.valueOf(errorCode);
                            }
                            promise.reject("-1", "onError"+msg+errorCode);
                            Log.i("ocr", msg);
                        }
                    });
                // The fresh token is handed to the camera activity as nativeToken, together with
                // the two nativeEnable flags.
                String accessToken = result.getAccessToken();
                Intent intent = new Intent(reactContext,CameraActivity.class);
                // The camera writes to the single fixed path from getSaveFile, which IdcardOcrUtil
                // later reads back, so every scan shares one file.
                intent.putExtra("outputFilePath",
                    IdcardOcrUtil.getSaveFile(reactContext).getAbsolutePath());
                intent.putExtra("nativeEnable",
                    true);
                intent.putExtra("nativeEnableManual",
                    true);
                intent.putExtra("nativeToken",
                    accessToken);
                // onActivityResult runs recognition only when the returned intent carries
                // contentType IDCardFront.
                intent.putExtra("contentType",
                    "IDCardFront");
                // An empty options bundle, since startActivityForResult on the context takes one.
                Bundle bundle = new Bundle();
                // The result arrives in the host activity's onActivityResult under
                // REQUEST_CODE_CAMERA. This promise resolves once the camera is started.
                reactContext.startActivityForResult(intent, REQUEST_CODE_CAMERA, bundle);
                promise.resolve(true);
            }
            @Override
            public void onError(OCRError error) {
                // If the token request fails, the camera never starts; the SDK message becomes the
                // rejection under code -1.
                error.printStackTrace();
                promise.reject("-1", error.getMessage());
            }
        },reactContext,getApiKey(),getSecretKey());
    }

}
