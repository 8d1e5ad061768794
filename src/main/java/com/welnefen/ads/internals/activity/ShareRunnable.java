/*
 * Runnable that carries a share type and calls AdWebView.share with it. AdWebView.shareTo posts it
 * to the main thread after its network check.
 */
package com.welnefen.ads.internals.activity;

final class ShareRunnable implements Runnable {

    private final AdWebView webView;
    private final int shareType;

    private ShareRunnable(AdWebView webView, int shareType) {
        this.webView = webView;
        this.shareType = shareType;
    }

    public static Runnable create(AdWebView webView, int shareType) {
        return new ShareRunnable(webView, shareType);
    }

    @Override
    public void run() {
        webView.share(shareType);
    }
}
