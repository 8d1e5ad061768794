package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.report.LogManager;

/**
 * Lazy singleton registered under LogManager; it builds one LogManager per registry and then
 * reuses it.
 */
class HttpClientProvider extends LazySingletonProvider
{
    final ServiceRegistry owner;

    HttpClientProvider(ServiceRegistry serviceregistry)
    {
        super();
        owner = serviceregistry;
    }

    @Override
    protected Object createInstance(Context context)
    {
        return createHttpClient(context);
    }

    protected LogManager createHttpClient(Context context)
    {
        return new LogManager();
    }
}
