/*
 * Turns the camera activity's result into recognised ID-card data for JavaScript. onActivityResult
 * accepts only request code 102 with RESULT_OK and contentType IDCardFront. recIDCard then sends
 * the photo at getSaveFile's path to the OCR SDK as the front side. When the result has an ID
 * number, it emits an IDCARDOCR event with the number, the name, the file path and the image as
 * Base64. A missing number or an SDK error shows a long toast instead and emits nothing.
 */
package com.talnedex.module.idcardocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class IdcardOcrUtil {

    /**
     * Has to match IdcardOcrModule.REQUEST_CODE_CAMERA; results under any other code are ignored.
     */
    private final static int REQUEST_CODE_CAMERA = 102;

    public static void onActivityResult(final ReactActivity activity, final ReactContext reactContext,
                                        int requestCode, int resultCode, Intent data){

        // Without both an activity and a context, nothing can show toasts or emit events, so the
        // result is dropped.
        if (activity == null || reactContext == null){
            return;
        }
        if (data != null) {
            String contentType = data.getStringExtra("contentType");
            // The path is rebuilt rather than read from the intent. It equals IdcardOcrModule's
            // outputFilePath because getSaveFile depends only on the files directory.
            String filePath = getSaveFile(activity.getApplicationContext()).getAbsolutePath();
            // Cancelled captures and other request codes fall through without any feedback.
            if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
                if ("IDCardFront".equals(contentType)) {
                    recIDCard(activity,reactContext,"front",filePath);
                }
            }
        }
    }

    /*
    解析身份证信息
     */
    private static void recIDCard(final ReactActivity reactActivity,final ReactContext reactContext,
                                 String type, final String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(type);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(reactActivity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A result without an ID number counts as a failed read, even if a name was found.
                // The name alone may be missing and is then sent as null.
                if (result != null && result.getIdNumber() != null){
                    String base64Image = getBase64StringFromFile(filePath);
                    String idNumber = result.getIdNumber().getWords();
                    String name = result.getName() == null ? null : result.getName().getWords();
                    WritableMap data = Arguments.createMap();
                    data.putString("base64Image",base64Image);
                    data.putString("idNumber",idNumber);
                    data.putString("name",name);
                    data.putString("filePath",filePath);
                    // Sent as an event rather than through a promise, because startOCR's promise
                    // already resolved when the camera opened.
                    SystemUtil.emitEvent(reactContext,"IDCARDOCR",data);
                } else {
                    Toast.makeText(reactActivity,"未识别出身份信息，请重新拍摄",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(OCRError error) {
                Toast.makeText(reactActivity,"OCRError" + error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
    扫描的图片存储路径
     */
    public static File getSaveFile(Context context) {
        // A fixed name in the app's private files directory, so each capture reuses the same path.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /*
     将图片转成base64
     */
    private static String getBase64StringFromFile (String filePath) {
        // Reads the whole file into memory in 8 KB chunks and encodes it as one Base64 string.
        // NO_WRAP keeps out the line breaks that the default flags insert every 76 characters.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*8];
        int n;
        try {
            while ( (n = inputStream.read(buffer)) != -1 ) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] result = outputStream.toByteArray();
        return Base64.encodeToString(result,Base64.NO_WRAP);
    }

}
