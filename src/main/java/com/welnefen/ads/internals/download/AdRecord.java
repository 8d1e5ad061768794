/*
 * One row of the records table as read and written by AdRecordStore; downloadId is a Long, so a
 * NULL column stays null.
 */
package com.welnefen.ads.internals.download;

class AdRecord {
    public int id;
    public String clickId;
    public String actUrl;
    public Long downloadId;
    public long initState;
    public String pkg;
    public long initTime;
    public long currentTime;
    public long currentState;
    public long preTime;
    public long preState;
    public String downloadUrl;

    @Override
    public int hashCode() {
        return id;
    }
}
