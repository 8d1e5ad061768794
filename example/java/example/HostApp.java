/*
 * Holds the single SDK bridge map shared by the test, HostActivity and HostService, and builds the
 * raw init options map that the host passes at init id 1.
 */
package example;

import android.content.Context;

import com.welnefen.ads.internals.sdkbridge.STFactoryBridgeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What a host app keeps: the SDK's one bridge map, and the init options it passes.
 */
public class HostApp {
    /**
     * This one static instance is what every host class calls, so all of them reach the same SDK
     * state.
     */
    public static Map sdk = new STFactoryBridgeMap();

    public static Map options(Context context, String serverUrl, Map sdkListener) {
        Map options = new HashMap();
        options.put("appId", "demo-app");
        options.put("appSecret", "demo-secret");
        options.put("serverUrl", serverUrl);
        // The SDK jar path comes from the sdk.jar system property and falls back to the built jar
        // under target.
        options.put("$dexPath", System.getProperty("sdk.jar", "target/ads-internals-1.0.jar"));
        // The SDK's working directory sits under the app's files dir.
        options.put("$sdkPath", context.getFilesDir() + "/st_sdk");
        // The page Activity class is passed so that the SDK can start HostActivity for landing
        // pages.
        options.put("$activityClass", HostActivity.class);
        options.put("$apiLevel", 4);
        options.put("$sdkVer", "1.0");
        options.put("$spName", "st_prefs");
        options.put("logSwitch", true);
        options.put("$extras", new HashMap());
        options.put("properties", new HashMap());
        options.put("shareItems", new ArrayList());
        // Results of SDK-level calls such as init are delivered to this listener.
        options.put("sdkListener", sdkListener);
        return options;
    }
}
