package com.welnefen.ads.internals.core;

import android.content.Context;

/**
 * Builds or reuses the service registered under a class, for a context.
 */
public interface ServiceFactory {
    Object getService(Context context, Class serviceClass);

    @SuppressWarnings("unchecked")
    default <T> T getInstance(Context context, Class<T> serviceClass) {
        return (T) getService(context, serviceClass);
    }
}
