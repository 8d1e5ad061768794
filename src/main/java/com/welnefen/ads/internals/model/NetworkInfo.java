/*
 * Network details added on top of BaseInfo: operator and ssid.
 */
package com.welnefen.ads.internals.model;

public class NetworkInfo extends BaseInfo {
    public String operator;
    public String ssid;
}
