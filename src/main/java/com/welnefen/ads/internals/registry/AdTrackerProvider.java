/*
 * One shared instance answers AdTracker lookups; provide forwards to ServiceRegistry.newAdTracker
 * and returns the new tracker it makes, keeping nothing between calls.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdTrackerProvider
        implements ServiceProvider
{
    private static final AdTrackerProvider INSTANCE = new AdTrackerProvider();

    private AdTrackerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdTracker(context);
    }
}
