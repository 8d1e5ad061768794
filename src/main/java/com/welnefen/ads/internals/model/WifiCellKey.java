/*
 * Identifies a Wi-Fi access point, with equality based on its comma-joined string form.
 */
package com.welnefen.ads.internals.model;

public class WifiCellKey extends CellKey {
    public String bssid;
    public String ssid;
    public int signal;
    public int channel;
    public int security;

    @Override
    public boolean equals(Object o) {
        return o != null && toString().equals(o.toString());
    }

    @Override
    public String toString() {
        StringList list = new StringList();
        // A null bssid or ssid is appended as the text "null" by StringBuilder, so it still takes
        // a slot in the joined string.
        list.add(bssid);
        list.add(ssid);
        list.add(signal + "");
        list.add(channel + "");
        list.add(security + "");
        return list.toString();
    }
}
