/*
 * Stateless singleton registered for AdRecordStore; every provide call returns a separate store
 * built by ServiceRegistry.newAdRecordStore, so two lookups never share one object.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdRecordStoreProvider
        implements ServiceProvider
{
    private static final AdRecordStoreProvider INSTANCE = new AdRecordStoreProvider();

    private AdRecordStoreProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdRecordStore(context);
    }
}
