/*
 * One shared provider for AdPresenter lookups; provide delegates to
 * ServiceRegistry.newAdPresenter, so each lookup produces a separate presenter and the provider
 * keeps no state.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdPresenterProvider
        implements ServiceProvider
{
    private static final AdPresenterProvider INSTANCE = new AdPresenterProvider();

    private AdPresenterProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newAdPresenter(context);
    }
}
