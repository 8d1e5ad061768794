/*
 * Builds a new AdPageLayout on each provide call, constructing it directly with the caller's
 * context instead of going through a ServiceRegistry factory; the provider itself is a stateless
 * singleton.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.activity.AdPageLayout;

final class AdPageLayoutProvider
        implements ServiceProvider
{
    private static final AdPageLayoutProvider INSTANCE = new AdPageLayoutProvider();

    private AdPageLayoutProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return new AdPageLayout(context);
    }
}
