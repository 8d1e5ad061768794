/*
 * Lazily builds one SocialShareManager per provider instance through the overridable
 * createShareManager, then the base class returns that cached object; ServiceRegistry.initialize
 * calls initProviders on it at startup.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.socialshare.SocialShareManager;

class ShareManagerProvider extends LazySingletonProvider
{
    final ServiceRegistry owner;

    ShareManagerProvider(ServiceRegistry serviceregistry)
    {
        super();
        owner = serviceregistry;
    }

    @Override
    protected Object createInstance(Context context)
    {
        return createShareManager(context);
    }

    protected SocialShareManager createShareManager(Context context)
    {
        return new SocialShareManager();
    }
}
