package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under AdListLoader; it builds a new AdListLoader on every
 * call.
 */
final class FileStoreProvider
        implements ServiceProvider
{
    private static final FileStoreProvider INSTANCE = new FileStoreProvider();

    private FileStoreProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newFileStore(context);
    }
}
