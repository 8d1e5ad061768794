/*
 * Stateless shared provider for AdTimer; each provide call returns a new timer from
 * ServiceRegistry.newAdTimer, so lookups do not return the timer started at initialization.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdTimerProvider
        implements ServiceProvider
{
    private static final AdTimerProvider INSTANCE = new AdTimerProvider();

    private AdTimerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdTimer(context);
    }
}
