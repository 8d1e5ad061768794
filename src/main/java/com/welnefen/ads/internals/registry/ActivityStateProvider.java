/*
 * Keeps one shared instance that serves ActivityState lookups; each provide call delegates to
 * ServiceRegistry.newActivityState, so callers get a new AdActivity every time.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class ActivityStateProvider
        implements ServiceProvider
{
    private static final ActivityStateProvider INSTANCE = new ActivityStateProvider();

    private ActivityStateProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newActivityState(context);
    }
}
