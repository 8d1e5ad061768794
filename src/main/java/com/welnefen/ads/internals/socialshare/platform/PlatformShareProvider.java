/*
 * Plugs the platform share path into SocialShareProvider: init does nothing, onSdkEvent reports
 * every event as unhandled, and each getShareActivityBridge call builds a new PlatformShareBridge
 * bound to the given activity and callback.
 */
package com.welnefen.ads.internals.socialshare.platform;

import android.app.Activity;
import android.content.Context;

import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.socialshare.SocialShareProvider;

import java.util.Map;

public class PlatformShareProvider implements SocialShareProvider {
    @Override
    public void init(Context context, Map paramsMap) {
    }

    @Override
    public boolean onSdkEvent(Context context, int eventId, Object eventData) {
        return false;
    }

    @Override
    public ShareActivityBridge getShareActivityBridge(Activity activity, SocialShareCallback callback) {
        return new PlatformShareBridge(activity, callback);
    }
}
