/*
 * Runnable that hands a finished result map to a ResultListener through
 * SdkBridgeImpl.notifyResult; postResult wraps it in a SafeRunnable and posts it to the
 * main-looper handler when called off the main thread.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.Map;

final class NotifyResultTask implements Runnable {

    private final ResultListener listener;
    private final Map result;

    private NotifyResultTask(ResultListener listener, Map result) {
        this.listener = listener;
        this.result = result;
    }

    public static Runnable create(ResultListener listener, Map result) {
        return new NotifyResultTask(listener, result);
    }

    @Override
    public void run() {
        SdkBridgeImpl.notifyResult(listener, result);
    }
}
