package com.welnefen.ads.internals.core;

/**
 * Services built by the registry that want the registry itself.
 */
public interface ServiceLocatorAware {
    void setServiceLocator(ServiceFactory serviceFactory);
}
