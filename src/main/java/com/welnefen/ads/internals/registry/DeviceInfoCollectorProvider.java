/*
 * Stateless singleton serving DeviceInfoCollector lookups; provide forwards to
 * ServiceRegistry.newDeviceInfoCollector, so each call yields a new collector and no instance is
 * shared.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

final class DeviceInfoCollectorProvider
        implements ServiceProvider
{
    private static final DeviceInfoCollectorProvider INSTANCE = new DeviceInfoCollectorProvider();

    private DeviceInfoCollectorProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newDeviceInfoCollector(context);
    }
}
