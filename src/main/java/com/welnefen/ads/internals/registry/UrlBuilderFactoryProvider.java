/*
 * One shared provider answers UrlBuilderFactory lookups; provide forwards to
 * ServiceRegistry.newUrlBuilderFactory, so every lookup receives its own new factory object.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class UrlBuilderFactoryProvider
        implements ServiceProvider
{
    private static final UrlBuilderFactoryProvider INSTANCE = new UrlBuilderFactoryProvider();

    private UrlBuilderFactoryProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newUrlBuilderFactory(context);
    }
}
