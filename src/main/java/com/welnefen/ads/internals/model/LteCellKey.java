/*
 * Identifies an LTE cell, with equality based on its comma-joined string form.
 */
package com.welnefen.ads.internals.model;

public class LteCellKey extends CellKey {
    public int mcc;
    public int mnc;
    public int tac;
    public int pci;
    public int eci;

    @Override
    public boolean equals(Object o) {
        return o != null && toString().equals(o.toString());
    }

    @Override
    public String toString() {
        // The order is mcc, mnc, tac, eci, pci, so mcc 1, mnc 2, tac 3, pci 4 and eci 5 give
        // "1,2,3,5,4".
        StringList list = new StringList();
        list.add(mcc + "");
        list.add(mnc + "");
        list.add(tac + "");
        list.add(eci + "");
        list.add(pci + "");
        return list.toString();
    }
}
