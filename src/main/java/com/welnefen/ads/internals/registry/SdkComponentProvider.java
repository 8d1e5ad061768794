/*
 * Stateless singleton for SdkComponent lookups; provide calls ServiceRegistry.newSdkComponent,
 * which returns a new AdPreloader, so each lookup gets its own component.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class SdkComponentProvider
        implements ServiceProvider
{
    private static final SdkComponentProvider INSTANCE = new SdkComponentProvider();

    private SdkComponentProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newSdkComponent(context);
    }
}
