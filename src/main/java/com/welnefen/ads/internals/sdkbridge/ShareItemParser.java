/*
 * Converts one shareItems entry of the init extras into a ResponseData, taking its extra map and
 * its providerName string.
 */
package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.core.ResponseData;

import java.util.Map;

class ShareItemParser {

    private final Map options;

    ShareItemParser(Map shareItem) {
        this.options = shareItem;
    }

    /**
     * A missing key leaves the matching field null.
     */
    public ResponseData buildShareItem() {
        ResponseData responseData = new ResponseData();
        responseData.headers = (Map) options.get("extra");
        responseData.content = (String) options.get("providerName");
        return responseData;
    }
}
