package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under ActivityState; it builds a new AdActivity on every
 * call.
 */
final class ReportTrackerProvider
        implements ServiceProvider
{
    private static final ReportTrackerProvider INSTANCE = new ReportTrackerProvider();

    private ReportTrackerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newReportTracker(context);
    }
}
