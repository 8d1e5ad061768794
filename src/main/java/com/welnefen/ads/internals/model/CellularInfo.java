/*
 * Adds an operator, signal strength, sid and creation time in milliseconds to BaseInfo's id.
 */
package com.welnefen.ads.internals.model;

public class CellularInfo extends BaseInfo {
    public String operator;
    public int rssi;
    public String sid;
    public long timestamp = System.currentTimeMillis();
}
