/*
 * Stateless singleton registered for WindowAdPage; each provide call forwards to
 * ServiceRegistry.newWindowAdPage and returns the new page it constructs.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class WindowAdPageProvider
        implements ServiceProvider
{
    private static final WindowAdPageProvider INSTANCE = new WindowAdPageProvider();

    private WindowAdPageProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newWindowAdPage(context);
    }
}
