/*
 * Stateless singleton that constructs a new AdWebView per provide call, passing the caller's
 * context straight to the view's constructor rather than through a ServiceRegistry factory.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.activity.AdWebView;

final class AdWebViewProvider
        implements ServiceProvider
{
    private static final AdWebViewProvider INSTANCE = new AdWebViewProvider();

    private AdWebViewProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return new AdWebView(context);
    }
}
