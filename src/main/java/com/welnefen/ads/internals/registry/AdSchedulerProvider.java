/*
 * Single stateless provider for AdScheduler lookups; provide hands back a fresh scheduler from
 * ServiceRegistry.newAdScheduler on every call, with no caching here.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdSchedulerProvider
        implements ServiceProvider
{
    private static final AdSchedulerProvider INSTANCE = new AdSchedulerProvider();

    private AdSchedulerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdScheduler(context);
    }
}
