/*
 * Single-method callback that receives a finished response map, as built by ResponseBuilder.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.Map;

public interface ResultListener {
    void onResult(Map result);
}
