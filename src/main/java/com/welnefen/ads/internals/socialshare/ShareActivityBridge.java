/*
 * Host activity callbacks plus onShare; @Keep preserves it because classes loaded at runtime
 * implement it.
 */
package com.welnefen.ads.internals.socialshare;

import android.support.annotation.Keep;

import com.welnefen.ads.internals.core.ActivityState;

@Keep
public interface ShareActivityBridge extends ActivityState
{
    void onShare(ShareContent shareContent);
}
