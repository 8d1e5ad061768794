package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under AdTracker; it builds a new instance on every call.
 */
final class EventCenterProvider
        implements ServiceProvider
{
    private static final EventCenterProvider INSTANCE = new EventCenterProvider();

    private EventCenterProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newEventCenter(context);
    }
}
