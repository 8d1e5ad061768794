/*
 * Answers AdNotifier lookups from one shared, stateless instance; each provide call gets a fresh
 * notifier from ServiceRegistry.newAdNotifier, and nothing is cached.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdNotifierProvider
        implements ServiceProvider
{
    private static final AdNotifierProvider INSTANCE = new AdNotifierProvider();

    private AdNotifierProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdNotifier(context);
    }
}
