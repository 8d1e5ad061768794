/*
 * Extends DeviceInfo with an event name, an event code, a location and a creation timestamp.
 */
package com.welnefen.ads.internals.model;

public class LogInfo extends DeviceInfo {
    public String eventName;
    public int eventCode;
    public GeoLocation location = new GeoLocation();
    public long timestamp = System.currentTimeMillis();
}
