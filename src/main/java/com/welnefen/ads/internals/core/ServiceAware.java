package com.welnefen.ads.internals.core;

/**
 * Services built by the registry receive the ContextService of the context they were asked for.
 */
public interface ServiceAware {
    void setContextService(ContextService contextService);
}
