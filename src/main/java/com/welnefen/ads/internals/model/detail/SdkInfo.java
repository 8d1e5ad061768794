/*
 * Holds an SDK version and an SDK name.
 */
package com.welnefen.ads.internals.model.detail;

public class SdkInfo {
    public String sdkVersion;
    public String sdkName;
}
