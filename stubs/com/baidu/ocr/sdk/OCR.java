// Stand-in for Baidu OCR (recognition service). A token needs a non-empty key and secret. Nothing is
// recognised in an image unless a run sets the words the service reads (setRecognizedWords).
package com.baidu.ocr.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.util.UUID;

public class OCR {
    private static OCR instance;
    private String license;
    private String idNumber;
    private String name;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public String getLicense() {
        return license;
    }

    public void setRecognizedWords(String idNumber, String name) {
        this.idNumber = idNumber;
        this.name = name;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            listener.onError(new OCRError(110, "Access token invalid or no longer valid"));
            return;
        }
        // The token is a random value made here. The real SDK requests it from Baidu's service
        // with the key and secret.
        license = UUID.randomUUID().toString();
        listener.onResult(new AccessToken(license));
    }

    /**
     * This only checks that the image file exists and reads nothing from it.
     */
    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        if (params.getImageFile() == null || !params.getImageFile().isFile()) {
            listener.onError(new OCRError(216200, "empty image"));
        } else if (idNumber == null) {
            listener.onResult(new IDCardResult(null, null));
        } else {
            listener.onResult(new IDCardResult(new Word(idNumber), name == null ? null : new Word(name)));
        }
    }
}
