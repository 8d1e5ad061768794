/*
 * Forwards DownloadManager completion broadcasts to AppDownloader.handleDownloadComplete.
 * AppDownloader.registerReceivers registers it.
 */
package com.welnefen.ads.internals.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.Logger;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final AppDownloader downloader;

    DownloadCompleteReceiver(AppDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Other actions are ignored. Any throwable from the handler is logged and sent as error type
     * 4000 with the downloader's current click id and ad data, so it does not escape onReceive.
     */
    @Override
    public void onReceive(Context c, Intent i) {
        String action = i.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            try {
                downloader.handleDownloadComplete(i);
            }
            catch (Throwable e) {
                String msg = String.format("handle action:%s error.", action);
                Logger.errorThrowable(msg, e);

                new ErrorLogBuilder().setMessage(msg)
                                     .setThrowable(e)
                                     .setClickId(downloader.clickId)
                                     .setCreationData(downloader.creationData)
                                     .setErrType(4000).send(downloader.context);
            }
        }
    }
}
