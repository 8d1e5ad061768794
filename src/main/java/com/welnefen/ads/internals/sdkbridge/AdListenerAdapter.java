/*
 * Turns SDK outcomes into response maps and hands them to a callback map. Error info and ad lists
 * are both shaped by ResponseBuilder and tagged with the type chosen at construction, then sent
 * through the KeyedLookup under id 1.
 */
package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.utils.ErrorInfo;
import com.welnefen.ads.internals.utils.KeyedLookup;
import com.welnefen.ads.internals.utils.ResultCallback;

import java.util.List;
import java.util.Map;

public class AdListenerAdapter implements ResultListener, ResultCallback {

    private final KeyedLookup dispatcher;
    /**
     * Stamped into every response's type field; the one-argument constructor uses 0, and
     * AdRequestParams uses 1 for ad listeners.
     */
    private final int type;

    public AdListenerAdapter(Map callback) {
        this(callback, 0);
    }

    public AdListenerAdapter(Map callback, int type) {
        this.type = type;
        dispatcher = new KeyedLookup(callback);
    }

    @Override
    public void onResult(ErrorInfo errorInfo) {
        onResult(new ResponseBuilder()
                .setType(type)
                .setErrorCode(errorInfo.code)
                .setErrorMessage(errorInfo.message).build());
    }

    @Override
    public void onResult(Map result) {
        dispatcher.lookup(1, result);
    }

    public void onSuccess(List ads) {
        // Success is reported as errorCode 200 with an empty message, with the ads list carried
        // under nativeAds.
        onResult(new ResponseBuilder()
                .setType(type)
                .setErrorCode(200)
                .setErrorMessage("")
                .setNativeAds(ads).build());
    }
}
