/*
 * Caches the first non-null createInstance result and returns it for every later call, whatever
 * context is passed; a null result is not kept, so the next call tries again.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

public abstract class LazySingletonProvider
        implements ServiceProvider
{
    private Object cachedInstance;


    protected abstract Object createInstance(Context context);

    @Override
    public Object provide(Context context)
    {
        if(cachedInstance != null)
            return cachedInstance;
        cachedInstance = createInstance(context);
        return cachedInstance;
    }
}
