package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider for the device package's DeviceInfo; it builds a new instance on every
 * call.
 */
final class ConfigLoaderProvider
        implements ServiceProvider
{
    private static final ConfigLoaderProvider INSTANCE = new ConfigLoaderProvider();

    private ConfigLoaderProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newConfigLoader(context);
    }
}
