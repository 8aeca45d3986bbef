// Stand-in for Baidu OCR's IDCardParams.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    private File imageFile;
    private String idCardSide;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    /**
     * This is ignored here, as is setImageQuality.
     */
    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int quality) {
    }
}
