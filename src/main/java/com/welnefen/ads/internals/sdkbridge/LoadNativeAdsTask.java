/*
 * Runnable that carries a context service and request parameters to SdkBridgeImpl.loadNativeAds,
 * so that loadAds can run the load through runOnNewThread instead of on the caller's thread.
 */
package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.core.ContextService;

final class LoadNativeAdsTask implements Runnable {

    private final ContextService host;
    private final AdRequestParams adParams;

    private LoadNativeAdsTask(ContextService host, AdRequestParams adParams) {
        this.host = host;
        this.adParams = adParams;
    }

    public static Runnable create(ContextService host, AdRequestParams adParams) {
        return new LoadNativeAdsTask(host, adParams);
    }

    @Override
    public void run() {
        SdkBridgeImpl.loadNativeAds(host, adParams);
    }
}
