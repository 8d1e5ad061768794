/*
 * Holds a share id together with the click id and ad id.
 */
package com.welnefen.ads.internals.protocol.model;

public class ShareTrack {
    public String clickId;
    public String shareId;
    public String adId;
}
