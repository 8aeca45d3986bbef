// Stand-in for the Douyin open SDK's TitleObject.
package com.bytedance.sdk.open.aweme.base;

public class TitleObject {
    public String title;
}
