package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under DeviceInfoCollector; it builds a new instance on
 * every call.
 */
final class ActivityTrackerProvider
        implements ServiceProvider
{
    private static final ActivityTrackerProvider INSTANCE = new ActivityTrackerProvider();

    private ActivityTrackerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newActivityTracker(context);
    }
}
