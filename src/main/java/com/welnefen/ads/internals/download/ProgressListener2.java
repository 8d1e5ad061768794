package com.welnefen.ads.internals.download;

import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.Logger;

class ProgressListener2 implements ProgressListener {

    final AppDownloader downloader;

    ProgressListener2(AppDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onProgress(int progress) {
        downloader.allowedNetworkType = progress;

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
