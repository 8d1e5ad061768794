/*
 * Reads four integer switches from a JSON string, and any key absent from the input leaves its
 * field at zero.
 */
package com.welnefen.ads.internals.model.detail;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {
    public int swhEnabled;
    public int deviceEnabled;
    public int baseInfoEnabled;
    public int cuEnabled;

    public static SwitchConfig parse(String value) throws JSONException {
        // Malformed JSON throws JSONException here, and getInt also throws if a present key's
        // value cannot be read as an int.
        JSONObject root = new JSONObject(value);
        SwitchConfig config = new SwitchConfig();
        if (root.has("swh")) {
            config.swhEnabled = root.getInt("swh");
        }
        if (root.has("device")) {
            config.deviceEnabled = root.getInt("device");
        }
        if (root.has("baseinfo")) {
            config.baseInfoEnabled = root.getInt("baseinfo");
        }
        if (root.has("cu")) {
            config.cuEnabled = root.getInt("cu");
        }
        return config;
    }
}
