/*
 * ImageLoader callback for the ad content image that AdPageLayout.setup starts loading. On success
 * the bitmap is stored in the page's contentBitmap; a failure is only logged with the content URL.
 * Start and view-ready events are ignored.
 */
package com.welnefen.ads.internals.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.network.ImageCallback;

class ContentImageCallback implements ImageCallback {
    final AdPageLayout adPage;

    ContentImageCallback(AdPageLayout adPage) {
        this.adPage = adPage;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onViewReady(View view) {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        adPage.contentBitmap = bitmap;
    }

    @Override
    public void onError(Exception e) {
        Logger.errorThrowable("load image error.url:" + adPage.adCreationData.content.url, e);
    }
}
