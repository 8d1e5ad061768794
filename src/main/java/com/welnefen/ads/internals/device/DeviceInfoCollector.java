/*
 * Fills request objects from services held by the ContextService: collectDeviceInfo runs a
 * DeviceInfoApplier and collectLocation a LocationApplier. Both return this so the calls can be
 * chained. setContextService must be called before either.
 */
package com.welnefen.ads.internals.device;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.protocol.model.DeviceParams;
import com.welnefen.ads.internals.model.GeoLocation;

public class DeviceInfoCollector implements ServiceAware{

    /**
     * When set, this class is looked up instead of DeviceInfo and the result is cast to
     * DeviceInfo, so it must name DeviceInfo or a subtype.
     */
    public Class serviceClass;
    private ContextService contextService;

    public DeviceInfoCollector collectDeviceInfo(DeviceParams deviceInfo,int workType){
        DeviceInfoApplier applier = new DeviceInfoApplier( (DeviceInfo) contextService.getService(serviceClass == null ? DeviceInfo.class:serviceClass),deviceInfo, workType);
        applier.apply();
         return this;
    }

    public DeviceInfoCollector collectLocation(GeoLocation location){
        LocationApplier applier = new LocationApplier(contextService.getService(SdkConfig.class),location);
        applier.apply();
        return this;
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
    }
}
