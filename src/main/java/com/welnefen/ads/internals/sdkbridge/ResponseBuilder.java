/*
 * Builds the response map sent to bridge callbacks. The map is prefilled with errorCode 0, an
 * empty errorMessage, type 0 and a null nativeAds entry, so all four keys are always present. Each
 * setter overwrites one key and returns the builder for chaining.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseBuilder {

    private final Map values = new HashMap();

    public ResponseBuilder() {
        values.put("errorCode", 0);
        values.put("errorMessage", "");
        values.put("type", 0);
        values.put("nativeAds", null);
    }

    public ResponseBuilder setErrorMessage(String errMsg) {
        values.put("errorMessage", errMsg);
        return this;
    }

    /**
     * Returns the live map, not a copy, so later setter calls on the same builder change a map
     * that was already built.
     */
    public Map build() {
        return values;
    }

    public ResponseBuilder setNativeAds(List nativeAds) {
        values.put("nativeAds", nativeAds);
        return this;
    }

    public ResponseBuilder setErrorCode(int errCode) {
        values.put("errorCode", errCode);
        return this;
    }

    public ResponseBuilder setType(int type) {
        values.put("type", type);
        return this;
    }
}
