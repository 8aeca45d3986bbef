// Stand-in for the Douyin open SDK's factory (named "a", as the code names it). The other party is
// the Douyin app: installed when its package is in the PackageManager; share() hands it the request
// as an intent; handleIntent reads the response Douyin sends back (see BaseResp.toBundle).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class a {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null;
    }

    private static boolean isDouyinInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean isAppSupportShareToPublish() {
                return isDouyinInstalled(activity);
            }

            @Override
            public boolean share(Share.Request request) {
                if (!isDouyinInstalled(activity)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(DOUYIN_PACKAGE);
                intent.putExtras(request.toBundle());
                intent.putExtra(Share.CLIENT_KEY, config == null ? null : config.clientKey);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                int type = extras == null ? 0 : extras.getInt(BaseResp.TYPE);
                BaseResp resp = type == 4 ? new Share.Response() : type == 2 ? new Authorization.Response() : null;
                if (resp == null) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
