/*
 * Extends DeviceInfo with a creation timestamp and an empty GeoLocation.
 */
package com.welnefen.ads.internals.model;

public class ExitInfo extends DeviceInfo {
    public long timestamp = System.currentTimeMillis();
    public GeoLocation location = new GeoLocation();
}
