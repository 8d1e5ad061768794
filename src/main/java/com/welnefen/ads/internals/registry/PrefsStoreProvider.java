package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under AdPresenter; it builds a new AdPresenter on every
 * call.
 */
final class PrefsStoreProvider
        implements ServiceProvider
{
    private static final PrefsStoreProvider INSTANCE = new PrefsStoreProvider();

    private PrefsStoreProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newPrefsStore(context);
    }
}
