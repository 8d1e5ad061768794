package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under AdLauncher; it builds a new AdLauncher on every
 * call.
 */
final class ReportStoreProvider
        implements ServiceProvider
{
    private static final ReportStoreProvider INSTANCE = new ReportStoreProvider();

    private ReportStoreProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newReportStore(context);
    }
}
