/*
 * Extends DeviceInfo with a location, click and impression url lists, and a start time taken at
 * construction.
 */
package com.welnefen.ads.internals.model;

import java.util.ArrayList;
import java.util.List;

public class ListInfo extends DeviceInfo {
    public GeoLocation location = new GeoLocation();
    public List clickUrls = new ArrayList();
    public List impressionUrls = new ArrayList();
    public long startTime = System.currentTimeMillis();
}
