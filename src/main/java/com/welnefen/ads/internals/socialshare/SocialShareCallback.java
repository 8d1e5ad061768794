package com.welnefen.ads.internals.socialshare;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

@Keep
public interface SocialShareCallback
{
    /**
     * 分享完成
     * 由SDK回调给调用者
     */
    void onShareSucceed();

    /**
     * 分享取消
     * 由SDK回调给调用者
     */
    void onShareCancel();

    /**
     * 分享失败
     * 由SDK回调给调用者
     * @param svr     错误信息
     */
    void onShareFailed(Throwable svr);

    /**
     * 跟踪分享次数
     * @param content 分享内容
     */
    void trackShare(ShareContent content);

    /**
     * 获取上下文变量值
     * 由调用者提供，SDK从调用者获取变量值
     * @param key     variable key
     * @return        variable value
     */
    Object getContextValue(String key);

    /**
     * 设置上下文变量值
     * 由调用者提供，SDK设置变量值
     * @param key     variable key
     * @param value   variable value
     */
    void setContextValue(String key,Object value);

    /**
     * 获取分享内容位图
     * 由调用者提供，SDK获取需要分享的图片位图
     * @return 分享图片位图
     */
    Bitmap getContentBitmap();

    /**
     * 短域名转换
     */
    String shortUrl(String url);

    /**
     * 获取logo图标位图
     */
    Bitmap getLogoBitmap();

    /**
     * 在主Ui线程执行任务
     */
    void runOnMainThread(Runnable runnable);

    /**
     * 在新线程执行任务
     */
    void runOnNewThread(Runnable runnable);
}
