/*
 * Runnable that calls AdWebView.startDownload. AdWebView.downLoad hands it to
 * serviceContext.execute after its network check.
 */
package com.welnefen.ads.internals.activity;

final class DownloadRunnable implements Runnable {

    private final AdWebView webView;

    private DownloadRunnable(AdWebView webView) {
        this.webView = webView;
    }

    public static Runnable create(AdWebView webView) {
        return new DownloadRunnable(webView);
    }

    @Override
    public void run() {
        webView.startDownload();
    }
}
