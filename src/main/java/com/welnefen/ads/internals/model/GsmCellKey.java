/*
 * Identifies a GSM cell, and equality compares comma-joined toString output, so two keys match
 * when their numeric fields agree.
 */
package com.welnefen.ads.internals.model;

public class GsmCellKey extends CellKey {
    public String mccText;
    public String mncText;
    public int lac;
    public int cid;
    public int psc;
    public int arfcn;
    public int networkId;

    @Override
    public boolean equals(Object o) {
        return o != null && toString().equals(o.toString());
    }

    @Override
    public String toString() {
        // mccText and mncText are left out, so keys that differ only in those fields compare
        // equal.
        StringList list = new StringList();
        list.add(lac + "");
        list.add(networkId + "");
        list.add(cid + "");
        list.add(psc + "");
        list.add(arfcn + "");
        return list.toString();
    }
}
