/*
 * Callback that AdPageLayout invokes when the ad page should close.
 */
package com.welnefen.ads.internals.activity;

public interface CloseListener {
    void onClose();
}
