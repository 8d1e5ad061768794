/*
 * Turns TelephonyManager.getAllCellInfo into one CellKey. readAllCells sends each entry to the
 * read method for its type. It returns the first usable GSM, CDMA or WCDMA cell at once; otherwise
 * it falls back to an LTE cell accepted by the signal rule. Each read method treats
 * Integer.MAX_VALUE, Android's marker for an unavailable value, in its key field as unusable and
 * returns null. The read methods also set radioType, which getRadioType exposes, and readLteCell
 * compares against lastLteSignal.
 */
package com.welnefen.ads.internals.device;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.welnefen.ads.internals.protocol.model.CdmaCellKey;
import com.welnefen.ads.internals.model.CellKey;
import com.welnefen.ads.internals.model.GsmCellKey;
import com.welnefen.ads.internals.model.LteCellKey;
import com.welnefen.ads.internals.model.UmtsCellKey;
import com.welnefen.ads.internals.utils.Logger;

import java.util.List;

/**
 * Each scan starts lastLteSignal anew; within a scan it changes only when an LTE cell is accepted.
 * radioType keeps the type of the last cell that produced a key.
 */
class CellInfoReader {
    private int lastLteSignal = Integer.MIN_VALUE;
    private String radioType;


    /**
     * Returns null when the MCC is unavailable, which makes readAllCells keep scanning. MCC and
     * MNC are stored as decimal text, e.g. 310 becomes "310", and psc gets the unavailable marker.
     */
    @TargetApi(17)
    public CellKey readGsmCell(CellInfo cellInfo){
        CellInfoGsm gsm = (CellInfoGsm) cellInfo;
        CellIdentityGsm ci = gsm.getCellIdentity();

        GsmCellKey cellKey = new GsmCellKey();
        int mcc = ci.getMcc();
        if (mcc == Integer.MAX_VALUE) {
            cellKey = null;
        } else {
            cellKey.mccText = mcc+"";
            cellKey.mncText = ci.getMnc()+"";
            cellKey.lac = ci.getLac();
            cellKey.cid = ci.getCid();
            cellKey.psc = Integer.MAX_VALUE;
             radioType = "gsm";
        }
        return cellKey;
    }

    @TargetApi(17)
    public CellKey readAllCells(TelephonyManager telephonyManager) {
        try {
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            Logger.debug("getAllCellInfo :"+cellInfoList);
            // A null or empty list gives null without touching lastLteSignal or radioType.
            if (cellInfoList == null || cellInfoList.size() == 0) {
                return null;
            }

            CellKey cellKey = null;
            CellKey lteCellKey = null;
            lastLteSignal = Integer.MIN_VALUE;

            // List order decides among non-LTE cells: the first one that yields a key wins, even
            // if a later entry would also yield one.
            for (CellInfo cellInfo : cellInfoList) {
                if(cellInfo instanceof CellInfoGsm) {
                    cellKey = readGsmCell(cellInfo);
                    if(cellKey != null)
                        return cellKey;
                } else if(cellInfo instanceof CellInfoCdma) {
                    cellKey = readCdmaCell(cellInfo);
                    if(cellKey != null)
                        return cellKey;
                } else if(cellInfo instanceof CellInfoWcdma) {
                    // WCDMA entries are skipped below API 18, which readWcdmaCell requires.
                    if(Build.VERSION.SDK_INT  >= 18){
                        cellKey = readWcdmaCell(cellInfo);
                        if(cellKey!=null)
                            return cellKey;
                    }
                }else if(cellInfo instanceof CellInfoLte){
                    // An LTE key is kept rather than returned, so a later GSM, CDMA or WCDMA key
                    // still wins. lteCellKey ends up as the last LTE cell that readLteCell
                    // accepted.
                    CellKey lte = readLteCell(cellInfo);
                    if(lte != null)
                        lteCellKey = lte;
                }
            }

            if(cellKey== null && lteCellKey!=null)
                return lteCellKey;

            return null;
        } catch (Throwable e) {
            Logger.warnThrowable("getAllCellInfo error.", e);
            return null;
        }
    }

    /**
     * Null until some read method accepts a cell. It is not cleared between scans, so after a scan
     * that finds nothing it still reports the earlier type.
     */
    public String getRadioType(){
        return radioType;
    }

    @TargetApi(17)
    public CellKey readCdmaCell(CellInfo cellInfo) {
        CellInfoCdma cdma = (CellInfoCdma) cellInfo;
        CellIdentityCdma cellIdentityCdma = cdma.getCellIdentity();

        CdmaCellKey cellKey = new CdmaCellKey();
        int systemId = cellIdentityCdma.getSystemId(); //System Identification Number SID

        // An unavailable system id rejects the whole cell; the other identity fields are copied as
        // they come, marker values included.
        if (systemId == Integer.MAX_VALUE) {
            cellKey = null;
        } else {
            cellKey.systemId = systemId;
            cellKey.networkId = cellIdentityCdma.getNetworkId();
            cellKey.baseStationId = cellIdentityCdma.getBasestationId();
            cellKey.longitude = cellIdentityCdma.getLongitude();
            cellKey.latitude = cellIdentityCdma.getLatitude();
            radioType = "cdma";
        }
        return cellKey;
    }

    @TargetApi(18)
    public CellKey readWcdmaCell(CellInfo cellInfo) {
        CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
        CellIdentityWcdma ci = wcdma.getCellIdentity();

        UmtsCellKey cellKey = null;
        int mcc = ci.getMcc();
        if (mcc != Integer.MAX_VALUE) {
            cellKey = new UmtsCellKey();
            cellKey.mcc = mcc;
            cellKey.mnc = ci.getMnc();
            cellKey.lac = ci.getLac();
            cellKey.cid = ci.getCid();
            cellKey.psc = ci.getPsc();
            radioType= "wcdma";
        }

        return cellKey;
    }

    @TargetApi(17)
    public CellKey readLteCell(CellInfo cellInfo) {
        CellInfoLte lte = (CellInfoLte) cellInfo;
        CellIdentityLte ci = lte.getCellIdentity();
        LteCellKey cellKey = null;
        int mcc = ci.getMcc();
        if (mcc != Integer.MAX_VALUE) {
            // An unavailable dBm (Integer.MAX_VALUE) rejects the cell even when its identity is
            // known.
            int dBm = lte.getCellSignalStrength().getDbm();
            // only a cell whose signal beats the best one seen so far is taken
            if (dBm != Integer.MAX_VALUE && (dBm >= 0 || dBm > lastLteSignal)
                    && (dBm < 0 || lastLteSignal <= 0 || dBm < lastLteSignal)) {
                // Example: with readings -100, -90, -110, the first two are accepted and
                // lastLteSignal ends at -90, while -110 is rejected. A non-negative reading is
                // taken when lastLteSignal is at most 0 or the reading is below it, so 5 then 3
                // are both taken, but -80 after them is not.
                lastLteSignal = dBm;
                cellKey = new LteCellKey();
                cellKey.mcc = mcc;
                cellKey.mnc = ci.getMnc();
                cellKey.tac = ci.getTac();
                cellKey.eci = ci.getCi();
                cellKey.pci = ci.getPci();
                radioType = "lte";
            }
        }

        return cellKey;
    }
}
