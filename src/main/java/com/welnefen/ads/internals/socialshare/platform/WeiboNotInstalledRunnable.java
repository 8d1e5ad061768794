/*
 * Posted by checkPlatformInstalled through runOnMainThread when share type 3 finds the Weibo
 * package missing; run shows the matching toast.
 */
package com.welnefen.ads.internals.socialshare.platform;

final class WeiboNotInstalledRunnable implements Runnable {
    private final PlatformShareBridge activity;

    public static Runnable create(PlatformShareBridge activity) {
        return new WeiboNotInstalledRunnable(activity);
    }

    private WeiboNotInstalledRunnable(PlatformShareBridge activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showWeiboNotInstalledToast();
    }
}
