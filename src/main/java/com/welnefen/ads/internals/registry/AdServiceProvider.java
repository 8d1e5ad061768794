/*
 * Serves AdService lookups from one shared instance; each provide call builds a new AdService via
 * ServiceRegistry.newAdService, so later lookups do not return the one started during
 * initialization.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdServiceProvider
        implements ServiceProvider
{
    private static final AdServiceProvider INSTANCE = new AdServiceProvider();

    private AdServiceProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdService(context);
    }
}
