package com.welnefen.ads.internals.download;

/**
 * Receives the network type of a confirmed download, or a notice that it was declined.
 */
public interface ConfirmListener {
    void onConfirm(int networkType);

    void onCancel();
}
