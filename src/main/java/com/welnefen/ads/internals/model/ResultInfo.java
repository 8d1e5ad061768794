/*
 * Holds a status, a message, a timestamp, a provider and a JSON object of extra data.
 */
package com.welnefen.ads.internals.model;

import org.json.JSONObject;

public class ResultInfo {
    public String status;
    public String message;
    public long timestamp;
    public String provider;
    public JSONObject extra;
}
