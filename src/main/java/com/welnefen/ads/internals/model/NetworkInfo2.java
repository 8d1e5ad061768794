package com.welnefen.ads.internals.model;

public class NetworkInfo2 extends BaseInfo {
    public String operator;
    public String ssid;
}
