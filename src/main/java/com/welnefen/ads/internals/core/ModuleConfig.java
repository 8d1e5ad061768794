/*
 * Holds the init options as plain public fields, which SdkConfig and ServiceLoader read. items
 * starts as an empty list, and the other reference fields start null until they are set.
 */
package com.welnefen.ads.internals.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The init options, as SdkConfigParser reads them.
 */
public class ModuleConfig {
    public Class pageActivityClass;
    public Class serviceClass;
    public int apiLevel;
    public String assetJarPath;
    public boolean debugMode;
    public String appId;
    public String appSecret;
    public String sdkVersion;
    public String fileDir;
    public Map extras;
    public Map properties;
    public String prefsName;
    public String serverUrl;
    public List items = new ArrayList();
    public String provider;
    public String address;
}
