/*
 * Identifies a UMTS cell, with equality based on its comma-joined string form.
 */
package com.welnefen.ads.internals.model;

public class UmtsCellKey extends CellKey {
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    public int psc;

    @Override
    public boolean equals(Object o) {
        return o != null && toString().equals(o.toString());
    }

    @Override
    public String toString() {
        // The order is mcc, mnc, lac, cid, psc, so the values 1 through 5 give "1,2,3,4,5".
        StringList list = new StringList();
        list.add(mcc + "");
        list.add(mnc + "");
        list.add(lac + "");
        list.add(cid + "");
        list.add(psc + "");
        return list.toString();
    }
}
