package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under AdRecordStore; it builds a new AdRecordStore on
 * every call.
 */
final class SessionManagerProvider
        implements ServiceProvider
{
    private static final SessionManagerProvider INSTANCE = new SessionManagerProvider();

    private SessionManagerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newSessionManager(context);
    }
}
