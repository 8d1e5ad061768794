/*
 * Single shared provider registered for AdLauncher; it holds no state, and every provide call
 * returns a new launcher built by ServiceRegistry.newAdLauncher.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdLauncherProvider
        implements ServiceProvider
{
    private static final AdLauncherProvider INSTANCE = new AdLauncherProvider();

    private AdLauncherProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdLauncher(context);
    }
}
