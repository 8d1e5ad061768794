/*
 * Shared provider for AdCache lookups; provide forwards to ServiceRegistry.newAdCache, so each
 * call yields a separate cache object rather than a shared one.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class AdCacheProvider implements ServiceProvider {
    private static final AdCacheProvider INSTANCE = new AdCacheProvider();

    private AdCacheProvider() {
    }

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context) {
        return ServiceRegistry.newAdCache(context);
    }
}
