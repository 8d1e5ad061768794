/*
 * Runnable that carries a request and its wrapped ads to SdkBridgeImpl.notifyAdsLoaded, so
 * loadNativeAds can hand the list to the listener through runOnMainThread.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.List;

final class NotifyAdsLoadedTask implements Runnable {

    private final AdRequestParams adParams;
    private final List nativeAds;

    private NotifyAdsLoadedTask(AdRequestParams adParams, List nativeAds) {
        this.adParams = adParams;
        this.nativeAds = nativeAds;
    }

    public static Runnable create(AdRequestParams adParams, List nativeAds) {
        return new NotifyAdsLoadedTask(adParams, nativeAds);
    }

    @Override
    public void run() {
        SdkBridgeImpl.notifyAdsLoaded(adParams, nativeAds);
    }
}
