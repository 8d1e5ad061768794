/*
 * Holds one ad configuration: app identity, ad type and position, display text, image, click and
 * impression url lists, limits, a refresh interval, extra JSON and a CountInfo.
 */
package com.welnefen.ads.internals.model.detail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppConfig {
    public String appId;
    public String packageName;
    public int adType;
    public int adPosition;
    public String format;
    public String title;
    public String content;
    public List imageUrls = new ArrayList();
    public List clickUrls = new ArrayList();
    public List impressionUrls = new ArrayList();
    public int flag;
    public int maxCount;
    public int refreshInterval;
    public JSONObject extras = new JSONObject();
    public CountInfo deviceInfo = new CountInfo();
}
