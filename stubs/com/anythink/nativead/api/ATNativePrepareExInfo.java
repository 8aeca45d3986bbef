// Stand-in for TopOn's ATNativePrepareExInfo: the views an ad is bound to.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo {
    private View parentView;
    private View titleView;
    private View descView;
    private View ctaView;
    private View mainImageView;
    private View adFromView;
    private View iconView;
    private List<View> clickViewList;

    public void setParentView(View view) {
        parentView = view;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public void setCtaView(View view) {
        ctaView = view;
    }

    public void setMainImageView(View view) {
        mainImageView = view;
    }

    public void setAdFromView(View view) {
        adFromView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
