package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under FormBody; it builds a new FormBody on every call.
 */
final class JsonHelperProvider
        implements ServiceProvider
{
    private static final JsonHelperProvider INSTANCE = new JsonHelperProvider();

    private JsonHelperProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newJsonHelper(context);
    }
}
