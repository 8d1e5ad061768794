/*
 * CDMA cell key whose toString joins system id, network id, base station id, longitude and
 * latitude, in that order, through StringList.
 */
package com.welnefen.ads.internals.protocol.model;

import com.welnefen.ads.internals.model.CellKey;
import com.welnefen.ads.internals.model.StringList;

public class CdmaCellKey extends CellKey {
    public int systemId;
    public int networkId;
    public int baseStationId;
    public int longitude;
    public int latitude;

    @Override
    public String toString() {
        StringList list = new StringList();
        list.add(systemId + "");
        list.add(networkId + "");
        list.add(baseStationId + "");
        list.add(longitude + "");
        list.add(latitude + "");
        return list.toString();
    }
}
