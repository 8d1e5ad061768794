/*
 * Holds a host, a port and a protocol name.
 */
package com.welnefen.ads.internals.model.detail;

public class NetInfo {
    public String host;
    public int port;
    public String protocol;
}
