// Stand-in for the Douyin open SDK's Share request and response (type 4).
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {
    public static final String CLIENT_KEY = "douyin.client_key";

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public boolean shareToPublish;
        public boolean newShare;
        public ShareParam shareParam;
        public ArrayList<String> mHashTagList;

        @Override
        public int getType() {
            return 3;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putInt(BaseResp.TYPE, getType());
            bundle.putStringArrayList("douyin.video_paths", mMediaContent.mMediaObject.mVideoPaths);
            bundle.putBoolean("douyin.share_to_publish", shareToPublish);
            if (shareParam != null && shareParam.titleObject != null) {
                bundle.putString("douyin.title", shareParam.titleObject.title);
            }
            bundle.putStringArrayList("douyin.hashtags", mHashTagList);
            return bundle;
        }
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return 4;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("douyin.sub_error_code", subErrorCode);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            subErrorCode = bundle.getInt("douyin.sub_error_code");
        }
    }
}
