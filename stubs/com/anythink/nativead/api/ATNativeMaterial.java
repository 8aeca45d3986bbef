// Stand-in for TopOn's ATNativeMaterial: reads the filled material. It has no SDK-made views.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdMaterial;

public class ATNativeMaterial {
    private final ATAdMaterial material;

    ATNativeMaterial(ATAdMaterial material) {
        this.material = material;
    }

    public String getTitle() {
        return material.title;
    }

    public String getDescriptionText() {
        return material.description;
    }

    public String getCallToActionText() {
        return material.callToAction;
    }

    public View getAdMediaView(Object... args) {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return material.iconImageUrl;
    }

    public String getMainImageUrl() {
        return material.mainImageUrl;
    }

    public String getAdFrom() {
        return material.adFrom;
    }

    public String getAdvertiserName() {
        return material.advertiserName;
    }

    public String getAdType() {
        return material.adType;
    }

    public int getMainImageWidth() {
        return material.mainImageWidth;
    }

    public int getMainImageHeight() {
        return material.mainImageHeight;
    }

    public int getNativeAdInteractionType() {
        return material.interactionType;
    }

    public ATAdAppInfo getAdAppInfo() {
        return material.appInfo;
    }
}
