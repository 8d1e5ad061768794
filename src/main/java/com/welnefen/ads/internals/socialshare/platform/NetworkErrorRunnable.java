/*
 * Wraps a PlatformShareBridge so its network-error toast can be posted through the share
 * callback's main-thread runner; each run shows that toast once.
 */
package com.welnefen.ads.internals.socialshare.platform;

final class NetworkErrorRunnable implements Runnable {
    private final PlatformShareBridge activity;

    public static Runnable create(PlatformShareBridge platformShareActivity) {
        return new NetworkErrorRunnable(platformShareActivity);
    }

    private NetworkErrorRunnable(PlatformShareBridge activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNetworkErrorToast();
    }
}
