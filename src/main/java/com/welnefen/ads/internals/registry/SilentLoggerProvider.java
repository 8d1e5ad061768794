/*
 * Shared, stateless provider for SilentLogger lookups; every provide call returns a new logger
 * built by ServiceRegistry.newSilentLogger, with no instance cached.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class SilentLoggerProvider
        implements ServiceProvider
{
    private static final SilentLoggerProvider INSTANCE = new SilentLoggerProvider();

    private SilentLoggerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newSilentLogger(context);
    }
}
