package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under ClickActionHandler; it builds a new instance on
 * every call.
 */
final class AppInfoProvider
        implements ServiceProvider
{
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    private AppInfoProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAppInfo(context);
    }
}
