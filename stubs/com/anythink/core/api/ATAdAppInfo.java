// Stand-in for TopOn's ATAdAppInfo: the advertised app's details.
package com.anythink.core.api;

public class ATAdAppInfo {
    public String publisher;
    public String appVersion;
    public String privacyUrl;
    public String permissionUrl;

    public String getPublisher() {
        return publisher;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacyUrl() {
        return privacyUrl;
    }

    public String getAppPermissonUrl() {
        return permissionUrl;
    }
}
