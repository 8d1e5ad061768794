/*
 * Posted by checkPlatformInstalled through runOnMainThread when share type 1 or 2 finds the WeChat
 * package missing; run shows the matching toast.
 */
package com.welnefen.ads.internals.socialshare.platform;

final class WeChatNotInstalledRunnable implements Runnable {
    private final PlatformShareBridge activity;

    public static Runnable create(PlatformShareBridge activity) {
        return new WeChatNotInstalledRunnable(activity);
    }

    private WeChatNotInstalledRunnable(PlatformShareBridge activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showWechatNotInstalledToast();
    }
}
