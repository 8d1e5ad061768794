/*
 * Tests ad loading through SdkTestBase.loadAds: the parameters the SDK sends to /ads, the ids it
 * hands back in nativeAds, and the codes for an empty space and an unreachable server. The local
 * server records each request's parameters after decrypting p, and the tests read them back by
 * path.
 */
package com.welnefen.ads.internals;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.Listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadAdsTest extends SdkTestBase {

    /**
     * Collects the adId of each loaded ad, in the order the listener got them. Each ad map yields
     * its JSON data when asked with the key {3}, the same lookup that SdkTestBase.ad uses.
     */
    private static List<String> adIds(Listener adListener) throws Exception {
        List<String> ids = new ArrayList<>();
        for (Object ad : (List) adListener.last().get("nativeAds")) {
            ids.add(((JSONObject) ((Map) ad).get(new Object[]{3})).getString("adId"));
        }
        return ids;
    }

    @Test
    public void loadsTheAdsOfTheAskedSpaceWithTheDeviceParameters() throws Exception {
        // READ_PHONE_STATE plus an IMEI on the shadow telephony service let the SDK fill the imeis
        // parameter checked below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        Map options = options();
        ((Map) options.get("properties")).put("channel", "store");
        call(1, activity, options);
        Map properties = new HashMap();
        properties.put("slot", "top");

        Listener adListener = loadAds("space-feed", properties);

        assertEquals(1, adListener.last().get("type"));
        assertEquals(200, adListener.last().get("errorCode"));
        assertEquals(List.of("a1", "a2", "a3"), adIds(adListener));
        // get(0) is the request made by the space-feed load; the space-banner load at the end is
        // the second /ads request.
        Map<String, String> sent = server.requests("/ads").get(0);
        assertEquals("demo-app", sent.get("app"));
        assertEquals("space-feed", sent.get("adSpaceId"));
        // isTest true in the request map goes out as test=true.
        assertEquals("true", sent.get("test"));
        assertEquals("store", sent.get("prop.channel"));
        assertEquals("top", sent.get("prop.slot"));
        assertEquals("860000000000001", sent.get("imeis"));
        assertEquals("android", sent.get("os"));
        assertTrue(Integer.parseInt(sent.get("screenWidth")) > 0);
        assertEquals(app.getPackageName(), sent.get("packageName"));

        // A second space on the same inited bridge returns only its own ads, b1 and b2.
        assertEquals(List.of("b1", "b2"), adIds(loadAds("space-banner", null)));
    }

    @Test
    public void anUnknownSpaceGives200WithNoAds() throws Exception {
        init();
        Listener adListener = loadAds("space-none", null);
        assertEquals(200, adListener.last().get("errorCode"));
        assertTrue(adIds(adListener).isEmpty());
    }

    @Test
    public void theServerDownGives201() throws Exception {
        init();
        // Stopping the server before the load turns it into code 201, with the same type 1 that a
        // successful load has.
        server.stop();
        Listener adListener = loadAds("space-feed", null);
        assertEquals(1, adListener.last().get("type"));
        assertEquals(201, adListener.last().get("errorCode"));
    }
}
