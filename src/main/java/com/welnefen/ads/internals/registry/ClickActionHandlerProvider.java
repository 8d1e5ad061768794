/*
 * Single shared provider registered for ClickActionHandler; provide forwards the context to
 * ServiceRegistry.newClickActionHandler and returns the new handler, so every lookup gets its own
 * instance.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class ClickActionHandlerProvider
        implements ServiceProvider
{
    private static final ClickActionHandlerProvider INSTANCE = new ClickActionHandlerProvider();

    private ClickActionHandlerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newClickActionHandler(context);
    }
}
