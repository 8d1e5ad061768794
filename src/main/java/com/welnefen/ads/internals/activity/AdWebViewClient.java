package com.welnefen.ads.internals.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the web view's urls as the page loads: pageUrl is the landing page first loaded, and
 * currentUrl the page now shown.
 */
class AdWebViewClient extends WebViewClient {
    private final AdWebView webView;

    AdWebViewClient(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webView.pageUrl == null) {
            webView.pageUrl = url;
        }
        webView.currentUrl = url;
    }
}
