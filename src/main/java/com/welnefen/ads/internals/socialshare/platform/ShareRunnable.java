/*
 * Binds one PlatformShareBridge to one ShareContent so onShare can hand the whole share to
 * callback.runOnNewThread; run calls performShare, which does the blocking work and clears the
 * bridge's sharing flag when done.
 */
package com.welnefen.ads.internals.socialshare.platform;

import com.welnefen.ads.internals.socialshare.ShareContent;

final class ShareRunnable implements Runnable {
    private final PlatformShareBridge activity;
    private final ShareContent shareRequest;

    public static Runnable create(PlatformShareBridge platformShareActivity, ShareContent shareRequest) {
        return new ShareRunnable(platformShareActivity, shareRequest);
    }

    private ShareRunnable(PlatformShareBridge activity, ShareContent shareRequest) {
        this.activity = activity;
        this.shareRequest = shareRequest;
    }

    @Override
    public void run() {
        activity.performShare(shareRequest);
    }
}
