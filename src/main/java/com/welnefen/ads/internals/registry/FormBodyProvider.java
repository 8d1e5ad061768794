/*
 * Shared provider for FormBody lookups; each provide call returns a new body from
 * ServiceRegistry.newFormBody, so callers never share one through the registry.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class FormBodyProvider
        implements ServiceProvider
{
    private static final FormBodyProvider INSTANCE = new FormBodyProvider();

    private FormBodyProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newFormBody(context);
    }
}
