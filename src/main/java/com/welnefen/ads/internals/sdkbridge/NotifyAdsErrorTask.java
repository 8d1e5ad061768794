/*
 * Runnable that carries a request and its failure to SdkBridgeImpl.notifyAdsError, so
 * loadNativeAds can report the error through runOnMainThread.
 */
package com.welnefen.ads.internals.sdkbridge;

final class NotifyAdsErrorTask implements Runnable {

    private final AdRequestParams adParams;
    private final Exception error;

    private NotifyAdsErrorTask(AdRequestParams adParams, Exception error) {
        this.adParams = adParams;
        this.error = error;
    }

    public static Runnable create(AdRequestParams adParams, Exception error) {
        return new NotifyAdsErrorTask(adParams, error);
    }

    @Override
    public void run() {
        SdkBridgeImpl.notifyAdsError(adParams, error);
    }
}
