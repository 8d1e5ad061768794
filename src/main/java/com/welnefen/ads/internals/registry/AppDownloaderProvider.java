/*
 * Shared stateless provider for AppDownloader lookups; every provide call returns a separate
 * downloader made by ServiceRegistry.newAppDownloader, with nothing kept between calls.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AppDownloaderProvider
        implements ServiceProvider
{
    private static final AppDownloaderProvider INSTANCE = new AppDownloaderProvider();

    private AppDownloaderProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAppDownloader(context);
    }
}
