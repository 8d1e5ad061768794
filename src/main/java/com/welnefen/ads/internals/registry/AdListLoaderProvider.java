/*
 * Serves AdListLoader lookups through one stateless instance that forwards each provide call to
 * ServiceRegistry.newAdListLoader, giving every caller its own loader.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdListLoaderProvider
        implements ServiceProvider
{
    private static final AdListLoaderProvider INSTANCE = new AdListLoaderProvider();

    private AdListLoaderProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdListLoader(context);
    }
}
