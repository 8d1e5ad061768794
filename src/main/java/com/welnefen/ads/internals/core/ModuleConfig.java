package com.welnefen.ads.internals.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The init options, as SdkConfigParser reads them.
 */
public class ModuleConfig {
    public Class pageActivityClass;
    public Class fallbackClass;
    public int version;
    public String assetJarPath;
    public boolean debugMode;
    public String name;
    public String label;
    public String extraKey;
    public String fileDir;
    public Map extras;
    public Map params;
    public String prefsName;
    public String serverUrl;
    public List items = new ArrayList();
    public String provider;
    public String address;
}
