/*
 * Completion hook that AdTracker calls after an app event is sent successfully.
 */
package com.welnefen.ads.internals.device;

public interface Callback {
    void onComplete();
}
