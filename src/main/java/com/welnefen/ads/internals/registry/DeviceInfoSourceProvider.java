/*
 * Singleton provider registered under the ClickUrlBuilder key; provide calls
 * ServiceRegistry.newDeviceInfoSource, which returns a new DeviceInfoSourceImpl on each call.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class DeviceInfoSourceProvider
        implements ServiceProvider
{
    private static final DeviceInfoSourceProvider INSTANCE = new DeviceInfoSourceProvider();

    private DeviceInfoSourceProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newDeviceInfoSource(context);
    }
}
