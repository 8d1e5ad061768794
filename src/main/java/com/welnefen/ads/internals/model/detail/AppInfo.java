/*
 * Holds an app's id, name, signature, version and its install and update times.
 */
package com.welnefen.ads.internals.model.detail;

public class AppInfo {
    public String appId;
    public String name;
    public String signature;
    public String versionName;
    public int versionCode;
    public long installTime;
    public long updateTime;
}
