/*
 * Operations the bridge entry point forwards to: SDK initialization, lifecycle bridges for
 * activities and services, ad loading, sharing, adding config properties and tearing down an
 * activity's context service. The result-listener maps receive completion responses.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.core.SdkComponent;

import java.util.Map;

interface SdkBridgeApi {
    ActivityState activityBridge(Activity activity);
    SdkComponent serviceBridge(Service service);
    void loadAds(Activity activity, Map options);
    void shareTo(final Context context, final Object shareObj, final Map resultListener);
    void initSdk(Context base, Map extras);
    void addProperties(final Context context, final Map params, final Map resultListener);
    void destroyActivity(final Activity activity, final Map resultListener);
}
