/*
 * Builds a ModuleConfig from the init extras map. Keyed entries are copied into its fields, and
 * each entry of the shareItems list is turned into a ResponseData through ShareItemParser.
 */
package com.welnefen.ads.internals.sdkbridge;

import com.welnefen.ads.internals.core.ModuleConfig;
import com.welnefen.ads.internals.core.ResponseData;

import java.util.List;
import java.util.Map;

class SdkConfigParser {

    private final Map options;

    public SdkConfigParser(Map options) {
        this.options = options;
    }

    public ModuleConfig buildConfig() {
        ModuleConfig config = new ModuleConfig();

        // Each value is cast to its field type, so a key holding the wrong type throws
        // ClassCastException, which initSdk reports as code 101.
        config.pageActivityClass = (Class) options.get("$activityClass");
        config.serviceClass = (Class) options.get("$serviceClass");
        config.apiLevel = (Integer) options.get("$apiLevel");
        config.assetJarPath = (String) options.get("$dexPath");
        config.debugMode = (Boolean) options.get("logSwitch");
        config.appId = (String) options.get("appId");
        config.appSecret = (String) options.get("appSecret");
        config.sdkVersion = (String) options.get("$sdkVer");
        config.fileDir = (String) options.get("$sdkPath");
        config.extras = (Map) options.get("$extras");
        config.properties = (Map) options.get("properties");
        config.prefsName = (String) options.get("$spName");
        config.serverUrl = (String) options.get("serverUrl");

        // shareItems must be present, because a null list throws at the loop. Every element must
        // be a map, and an empty list adds nothing to config.items.
        List shareItems = (List) options.get("shareItems");
        for (Object item : shareItems) {
            ResponseData shareItem = new ShareItemParser((Map) item).buildShareItem();
            config.items.add(shareItem);
        }
        return config;
    }
}
