/*
 * Copies location settings from SdkConfig into a GeoLocation: provider and address come from its
 * config object, while type, country and city come from SdkConfig itself.
 */
package com.welnefen.ads.internals.device;

import android.location.Location;

import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.model.GeoLocation;

class LocationApplier {
    private final SdkConfig source;
    private final GeoLocation target;
    public LocationApplier(SdkConfig source,GeoLocation target){
        this.source = source;
        this.target = target;
    }

    public void apply(){
        target.provider = source.config.provider;
        target.type = source.locationType;
        target.country = source.country;
        target.city = source.city;
        target.address = source.config.address;

        Location location = source.location;
        // Without a Location the coordinates are left untouched, so the target keeps whatever
        // values it held before.
        if(location !=null ){
            target.longitude = location.getLongitude();
            target.latitude = location.getLatitude();
        }
    }
}
