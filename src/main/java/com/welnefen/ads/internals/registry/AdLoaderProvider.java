/*
 * Stateless singleton behind AdLoader lookups; provide passes the context to
 * ServiceRegistry.newAdLoader and returns the new loader it builds on each call.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdLoaderProvider
        implements ServiceProvider
{
    private static final AdLoaderProvider INSTANCE = new AdLoaderProvider();

    private AdLoaderProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdLoader(context);
    }
}
