package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under AppDownloader; it builds a new AppDownloader on
 * every call.
 */
final class ImpressionTrackerProvider
        implements ServiceProvider
{
    private static final ImpressionTrackerProvider INSTANCE = new ImpressionTrackerProvider();

    private ImpressionTrackerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newImpressionTracker(context);
    }
}
