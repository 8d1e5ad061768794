/*
 * Lazily creates one LogManager per provider instance: createInstance delegates to the overridable
 * createLogManager on the first call, and the base class returns that cached object afterwards.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.report.LogManager;

class LogManagerProvider extends LazySingletonProvider
{
    final ServiceRegistry owner;

    LogManagerProvider(ServiceRegistry serviceregistry)
    {
        super();
        owner = serviceregistry;
    }

    @Override
    protected Object createInstance(Context context)
    {
        return createLogManager(context);
    }

    protected LogManager createLogManager(Context context)
    {
        return new LogManager();
    }
}
