package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under UrlBuilderFactory; it builds a new instance on every
 * call.
 */
final class NetworkUtilsProvider
        implements ServiceProvider
{
    private static final NetworkUtilsProvider INSTANCE = new NetworkUtilsProvider();

    private NetworkUtilsProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newNetworkUtils(context);
    }
}
