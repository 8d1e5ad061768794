/*
 * Holds one SdkConfig per provider instance, built by the overridable createSdkConfig on the first
 * provide call; ServiceRegistry.initialize calls init on it, so later lookups see that configured
 * object.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.core.SdkConfig;

class SdkConfigProvider extends LazySingletonProvider
{
    final ServiceRegistry owner;

    SdkConfigProvider(ServiceRegistry serviceregistry)
    {
        super();
        owner = serviceregistry;
    }

    @Override
    protected Object createInstance(Context context)
    {
        return createSdkConfig(context);
    }

    protected SdkConfig createSdkConfig(Context context)
    {
        return new SdkConfig();
    }
}
