/*
 * ImageLoader calls these in order: onLoadStart, then onSuccess or onError, and onViewReady after
 * the target's next layout.
 */
package com.welnefen.ads.internals.utils.network;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageCallback {

    void onLoadStart();
    void onSuccess(Bitmap bitmap);
    void onError(Exception e);
    void onViewReady(View target);

}
