/*
 * Gathers the device, app, screen, network and identifier fields shared by the classes that extend
 * it: StartInfo, ExitInfo, ErrorInfo, LogInfo and ListInfo.
 */
package com.welnefen.ads.internals.model;

public class DeviceInfo {

    public String uuid;
    public String timezone;
    public String appId;
    public String appVersion;
    public String language;
    public String sdkVersion;
    public String carrier;
    public String androidId;
    public String deviceId;
    public String advertisingId;

    public String mac;
    public String manufacturer;
    public String model;
    public String brand;
    public String osVersion;
    public String country;

    public int screenWidth;
    public int screenHeight;

    public int dpi;
    public double scale;
    public int orientation;
    public int batteryLevel;

    public int networkType;
    public String ip;

    public StringList tagList = new StringList();

    public StringList idList = new StringList();

    /**
     * Defaults to an empty WifiCellKey, so this field is non-null until it is replaced by another
     * CellKey subclass.
     */
    public CellKey cellKey = new WifiCellKey();
}
