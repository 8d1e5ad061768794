package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider, registered under SilentLogger; it builds a new instance on every
 * call.
 */
final class TaskRunnerProvider
        implements ServiceProvider
{
    private static final TaskRunnerProvider INSTANCE = new TaskRunnerProvider();

    private TaskRunnerProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newTaskRunner(context);
    }
}
