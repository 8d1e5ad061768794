package com.welnefen.ads.internals.download;

/**
 * Receives download progress values and a notice when the download is cancelled.
 */
public interface ProgressListener {
    void onProgress(int progress);

    void onCancel();
}
