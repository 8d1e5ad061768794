/*
 * Carries a PlatformShareBridge so performShare can post the generic share-failed toast to the
 * main thread after an unexpected error.
 */
package com.welnefen.ads.internals.socialshare.platform;

final class ShareFailedRunnable implements Runnable {
    private final PlatformShareBridge activity;

    public static Runnable create(PlatformShareBridge activity) {
        return new ShareFailedRunnable(activity);
    }

    private ShareFailedRunnable(PlatformShareBridge activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showShareFailedToast();
    }
}
