/*
 * Caches one AppActivityTracker per provider instance: the first provide call builds it through
 * the overridable createAppActivityTracker, later calls return it; ServiceRegistry creates this
 * provider with itself as owner.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.download.AppActivityTracker;

class AppActivityTrackerProvider extends LazySingletonProvider
{
    final ServiceRegistry owner;

    AppActivityTrackerProvider(ServiceRegistry serviceregistry)
    {
        super();
        owner = serviceregistry;
    }

    protected AppActivityTracker createAppActivityTracker(Context context)
    {
        return new AppActivityTracker();
    }

    @Override
    protected Object createInstance(Context context)
    {
        return createAppActivityTracker(context);
    }
}
