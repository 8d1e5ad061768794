package com.welnefen.ads.internals.socialshare;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import java.util.Map;

/**
 * Entry point of a share plugin. The manager creates it with a no-argument constructor from the
 * catalog's providerClass and calls init after adding it to its list. Returning true from
 * onSdkEvent stops later plugins, but the default provider's result is ignored.
 */
@Keep
public interface SocialShareProvider
{
    /**
     * SDK中的分享发生了分享请求微信授权回调
     */
    int EVENT_WECHAT_RESP = 100;

    /**
     * 初始化插件
     * @param context        插件运行上下文
     * @param headers        插件相关配置参数
     */
    void init(Context context,Map headers);

    /**
     * 获取Activity桥接
     * @param activity  桥接Activity
     * @param callback  通知回调
     * @return          Activity桥接实例
     */
    ShareActivityBridge getShareActivityBridge(Activity activity,SocialShareCallback callback);

    /**
     * 运行SDK系统事件
     * @param context   运行上下文
     * @param eventId   事件id
     *                  事件类型定义如下:
     *                  EVENT_WECHAT_RESP : 分享发生了分享请求微信授权回调
     * @param params    事件参数
     * @return          是否已处理(返回true则不再传递到下一个插件)
     */
    boolean onSdkEvent(Context context,final int eventId,final Object params);
}
