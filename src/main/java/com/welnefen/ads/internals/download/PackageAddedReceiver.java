/*
 * Forwards package-added broadcasts to AppDownloader.handlePackageAdded, which matches the new
 * package against stored records.
 */
package com.welnefen.ads.internals.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.Logger;

class PackageAddedReceiver extends BroadcastReceiver {

    final AppDownloader downloader;

    PackageAddedReceiver(AppDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Other actions are ignored. Any throwable from the handler, such as a data string without a
     * colon, is logged and sent as error type 4000 with the downloader's current click id and ad
     * data.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            try {
                downloader.handlePackageAdded(intent);
            }
            catch (Throwable e) {
                String msg = String.format("handle action:%s error.", action);
                Logger.errorThrowable(msg, e);

                new ErrorLogBuilder().setMessage(msg).setErrType(4000)
                                     .setClickId(downloader.clickId)
                                     .setCreationData(downloader.creationData)
                                     .setThrowable(e).send(downloader.context);
            }
        }
    }
}
