package com.welnefen.ads.internals.service;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.download.AppDownloader;

/**
 * The ad service: its start runs the downloader's receivers and periodic check.
 */
public class AdService implements ServiceAware {
    private ContextService contextService;

    public void onCreate() {
        contextService.getService(AppDownloader.class).onCreate();
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
    }
}
