package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider for the model package's DeviceInfo, which is a separate key from
 * device.DeviceInfo.
 */
final class ModelDeviceInfoProvider
        implements ServiceProvider
{
    private static final ModelDeviceInfoProvider INSTANCE = new ModelDeviceInfoProvider();

    private ModelDeviceInfoProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newModelDeviceInfo(context);
    }
}
