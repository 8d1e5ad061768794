/*
 * Wraps a ContextServiceRegistry as a ServiceProvider: provide returns whatever that registry's
 * getContextService gives for the passed context. Each call to of makes a new wrapper, unlike the
 * shared singleton providers.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.core.ContextServiceRegistry;

final class ContextServiceProvider
        implements ServiceProvider
{
    private final ContextServiceRegistry contextServiceRegistry;


    private ContextServiceProvider(ContextServiceRegistry contextServiceRegistry)
    {
        this.contextServiceRegistry = contextServiceRegistry;
    }

    public static ServiceProvider of(ContextServiceRegistry contextServiceRegistry)
    {
        return new ContextServiceProvider(contextServiceRegistry);
    }

    @Override
    public Object provide(Context context)
    {
        return contextServiceRegistry.getContextService(context);
    }
}
