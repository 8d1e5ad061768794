/*
 * Each call to init builds a new ServiceRegistry, initialises it with the context and config, and
 * hands it back as the ServiceFactory for that init.
 */
package com.welnefen.ads.internals.core;

import android.content.Context;

import com.welnefen.ads.internals.registry.ServiceRegistry;

/**
 * Builds the service registry for one init.
 */
public class ServiceLoader {

    public static ServiceLoader newProvider() {
        return new ServiceLoader();
    }

    public ServiceFactory init(Context context, ModuleConfig config) {
        ServiceRegistry registry = new ServiceRegistry();
        registry.initialize(context, config);
        return registry;
    }
}
