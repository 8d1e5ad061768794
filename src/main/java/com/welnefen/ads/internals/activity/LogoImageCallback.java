/*
 * ImageLoader callback for the top-bar logo. On success the bitmap is stored in the page's
 * logoBitmap. On failure the logo URL captured at construction is logged. Start and view-ready
 * events are ignored.
 */
package com.welnefen.ads.internals.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.network.ImageCallback;

class LogoImageCallback implements ImageCallback {
    final AdPageLayout adPage;
    final String errorUrl;

    LogoImageCallback(AdPageLayout adPage, String errorUrl) {
        this.adPage = adPage;
        this.errorUrl = errorUrl;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onViewReady(View view) {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        adPage.logoBitmap = bitmap;
    }

    @Override
    public void onError(Exception e) {
        Logger.errorThrowable("error download url:" + errorUrl, e);
    }
}
