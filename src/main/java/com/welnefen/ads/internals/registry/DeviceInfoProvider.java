/*
 * One shared provider for the device-package DeviceInfo key; each provide call returns a new
 * DeviceInfo from ServiceRegistry.newDeviceInfo, with nothing cached between calls.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class DeviceInfoProvider
        implements ServiceProvider
{
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private DeviceInfoProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newDeviceInfo(context);
    }
}
