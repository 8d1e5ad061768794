/*
 * Maps each Context to its own ContextService and creates one on first request.
 * ContextService.onDestroy removes the entry again.
 */
package com.welnefen.ads.internals.core;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one ContextService per context until that context's service is destroyed.
 */
public class ContextServiceRegistry {
    private final ServiceFactory serviceFactory;
    /**
     * Keys are the Context objects themselves, which stay referenced here until their service is
     * destroyed.
     */
    private final Map services = new HashMap();

    public ContextServiceRegistry(ServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * This method is synchronized, so concurrent callers for one context receive the same
     * instance.
     */
    public synchronized ContextService getContextService(Context context) {
        ContextService service = (ContextService) services.get(context);
        if (service == null) {
            service = new ContextService(context, serviceFactory, this);
            services.put(context, service);
        }
        return service;
    }

    /**
     * Called by ContextService.onDestroy.
     */
    synchronized void remove(Context context) {
        services.remove(context);
    }
}
