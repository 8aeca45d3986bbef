// Stand-in material of a TopOn ad: what a run says the network fills a placement with.
package com.anythink.core.api;

public class ATAdMaterial {
    public int networkFirmId;
    public String title;
    public String description;
    public String callToAction;
    public String iconImageUrl;
    public String mainImageUrl;
    public int mainImageWidth;
    public int mainImageHeight;
    public String adType;
    public int interactionType;
    public String adFrom;
    public String advertiserName;
    public ATAdAppInfo appInfo;
    /** Set when the filled video fails while it plays. */
    public String playError;
}
