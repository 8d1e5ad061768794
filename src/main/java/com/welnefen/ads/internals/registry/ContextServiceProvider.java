package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.core.ContextServiceRegistry;

/**
 * Serves ContextService lookups by delegating to the shared ContextServiceRegistry, which receives
 * the caller's context.
 */
final class ContextServiceProvider
        implements ServiceProvider
{
    private final ContextServiceRegistry contextServiceFactory;


    private ContextServiceProvider(ContextServiceRegistry contextservicefactory)
    {
        contextServiceFactory = contextservicefactory;
    }

    public static ServiceProvider of(ContextServiceRegistry contextservicefactory)
    {
        return new ContextServiceProvider(contextservicefactory);
    }

    @Override
    public Object provide(Context context)
    {
        return contextServiceFactory.getContextService(context);
    }
}
