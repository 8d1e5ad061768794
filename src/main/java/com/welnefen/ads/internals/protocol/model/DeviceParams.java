/*
 * A plain field holder filled by the device info collector; AdListLoader copies its fields into a
 * request with DeviceInfoSourceImpl.putFields.
 */
package com.welnefen.ads.internals.protocol.model;

import com.welnefen.ads.internals.model.CellKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's parameters as an ad request carries them.
 */
public class DeviceParams {
    public String macAddress;
    public int orientation;
    public int screenWidth;
    public int screenHeight;
    public float density;
    public String radioType;
    public String appLabel;
    public String brand;
    public String carrier;
    public String packageName;
    /**
     * Both lists start empty rather than null.
     */
    public List imeis = new ArrayList();
    public List imsis = new ArrayList();
    public String androidId;
    public String model;
    public String ip;
    public String os;
    public String osVersion;
    public String ssid;
    public int networkType;
    public CellKey cellInfo;
    public String versionName;
    public int versionCode;
    public int cheatFlag;
    public int monkeyFlag;
    public String apiVersion;
}
