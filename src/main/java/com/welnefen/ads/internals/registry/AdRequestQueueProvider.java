/*
 * Provides AdRequestQueue objects through one shared instance; each provide call forwards to
 * ServiceRegistry.newAdRequestQueue, so every lookup receives its own new queue.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdRequestQueueProvider
        implements ServiceProvider
{
    private static final AdRequestQueueProvider INSTANCE = new AdRequestQueueProvider();

    private AdRequestQueueProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdRequestQueue(context);
    }
}
