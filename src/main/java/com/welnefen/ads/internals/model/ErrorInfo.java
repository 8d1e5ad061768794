/*
 * Extends DeviceInfo with an error message, a creation time and an empty GeoLocation.
 */
package com.welnefen.ads.internals.model;

public class ErrorInfo extends DeviceInfo {
    public String errorMessage;
    public long timestamp = System.currentTimeMillis();
    public GeoLocation location = new GeoLocation();
}
