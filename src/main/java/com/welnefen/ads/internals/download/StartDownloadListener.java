/*
 * Handles a confirmed download by storing the chosen network type on its downloader and then
 * starting the download. A failure to start is logged and sent as an error report of type 4000,
 * carrying the ad and its click id.
 */
package com.welnefen.ads.internals.download;

import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.Logger;

class StartDownloadListener implements ConfirmListener {

    final AppDownloader downloader;

    StartDownloadListener(AppDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onConfirm(int networkType) {
        // Stored before startDownload runs, so the value is already in place when the download
        // starts.
        downloader.allowedNetworkType = networkType;

        try {
            downloader.startDownload();
        }
        catch (Exception e) {
            String msg = "unable start download:" + e.getMessage();
            Logger.errorThrowable(msg, e);

            new ErrorLogBuilder().setMessage(msg).setCreationData(downloader.creationData).setClickId(downloader.clickId).setErrType(4000).send(downloader.context);
        }
    }

    @Override
    public void onCancel() {

    }
}
