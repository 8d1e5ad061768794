/*
 * Checks that CellInfoReader takes the strongest LTE cell of the current scan only. Two scans are
 * set on the shadow TelephonyManager one after the other, and the same reader is asked after each.
 * ACCESS_FINE_LOCATION is granted before either read.
 */
package com.welnefen.ads.internals.device;

import android.Manifest;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.welnefen.ads.internals.model.LteCellKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CellInfoReaderTest {

    /**
     * Builds an LTE cell with MCC 460, MNC 00, the given cell id and the given RSRP in dBm; the
     * reader reports the id as eci.
     */
    private static CellInfo lte(int ci, int dBm) {
        return CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setCi(ci).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(dBm).build()).build();
    }

    @Test
    public void aLaterScanTakesItsStrongestLteCellThoughAnEarlierScanSawAStrongerOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        CellInfoReader reader = new CellInfoReader();

        shadowOf(telephony).setAllCellInfo(List.of(lte(1, -95), lte(2, -100)));
        // In the first scan, -95 dBm is stronger than -100 dBm, so cell 1 is taken.
        assertEquals(1, ((LteCellKey) reader.readAllCells(telephony)).eci);

        shadowOf(telephony).setAllCellInfo(List.of(lte(3, -110), lte(4, -105)));
        // In the second scan, -105 beats -110, so cell 4 is taken even though cell 1 at -95 from
        // the earlier scan was stronger; the earlier scan's best doesn't carry over.
        assertEquals(4, ((LteCellKey) reader.readAllCells(telephony)).eci);
        assertEquals("lte", reader.getRadioType());
    }
}
