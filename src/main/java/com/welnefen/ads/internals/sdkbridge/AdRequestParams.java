/*
 * Unpacks the options map of an ad load request into typed fields, and wraps any adListener map in
 * an AdListenerAdapter of type 1.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.Map;

class AdRequestParams {

    public final boolean isTest;
    public final String adSpaceId;
    public final Map properties;
    /**
     * Left null when the key is absent; the loading code checks it before notifying.
     */
    public AdListenerAdapter adListener;

    public AdRequestParams(Map options) {
        // isTest is unboxed, so the key must hold a non-null Boolean or construction throws.
        this.isTest = (Boolean) options.get("isTest");
        this.adSpaceId = (String) options.get("adSpaceId");
        if (options.containsKey("adListener")) {
            Map adListener = (Map) options.get("adListener");
            this.adListener = new AdListenerAdapter(adListener, 1);
        }
        this.properties = (Map) options.get("properties");
    }
}
