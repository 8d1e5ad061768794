package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.activity.AdWebView;

/**
 * Passes the caller's context into a new AdWebView on each call; no instance is cached.
 */
final class NetworkMonitorProvider
        implements ServiceProvider
{
    private static final NetworkMonitorProvider INSTANCE = new NetworkMonitorProvider();

    private NetworkMonitorProvider()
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
