/*
 * One share request. Its shareType selects the bridge that handles it in
 * CompositeShareBridge.onShare.
 */
package com.welnefen.ads.internals.socialshare;

public class ShareContent
{
    public int shareType;
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    public String shareText;

    public String appKey;
    public String webUrl;
    /**
     * 分享图片路径
     */
    public String imagePath;
}
