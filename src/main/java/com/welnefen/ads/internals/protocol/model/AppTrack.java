package com.welnefen.ads.internals.protocol.model;

/**
 * One app event of a download or an install: 1 queued, 2 downloaded, 3 installer opened, 4
 * installed, 5 opened, 6 deep link opened, 7 first run.
 */
public class AppTrack {
    public String adId;
    public String clickId;
    public int eventType;
    public String ip;
}
