/*
 * Robolectric tests of ad clicks and impressions through the SDK's Map bridge. Each test starts
 * the SDK against SdkTestBase's local server and loads ads for a space. It then calls an ad's Map
 * with funcId 2 and a View, after which /track/imp requests arrive, or with funcId 1, after which
 * /track/click requests arrive. Results are checked through the listener's callbacks, the server's
 * recorded requests and the activities the shadow saw started.
 */
package com.welnefen.ads.internals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import org.junit.Test;

import java.util.Map;

import example.Listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClickTest extends SdkTestBase {

    @Test
    public void repeatedShowsTrackOneImpression() throws Exception {
        init();
        Listener adListener = loadAds("space-feed", null);
        Map ad = ad(adListener, "a1");
        View view = new View(activity);
        // Two shows of one view come before the impression is confirmed and a third comes after.
        // The server must still record exactly one /track/imp, for a1, and the listener keeps only
        // its load result.
        ad.get(new Object[]{2, view});
        ad.get(new Object[]{2, view});
        await(() -> server.requests("/track/imp").size() == 1);
        ad.get(new Object[]{2, view});
        // The fixed sleep gives a stray extra impression time to arrive before the count is
        // checked; an await would pass as soon as one request existed.
        Thread.sleep(300);
        assertEquals(1, server.requests("/track/imp").size());
        assertEquals("a1", server.requests("/track/imp").get(0).get("ad"));
        assertEquals(1, adListener.results.size());
    }

    @Test
    public void aRefusedImpressionGives208AndALaterShowTriesAgain() throws Exception {
        init();
        Listener adListener = loadAds("space-banner", null);
        Map ad = ad(adListener, "b2");
        // With b2 the show ends in a second listener result with errorCode 208. A later show still
        // sends another /track/imp, two in total.
        ad.get(new Object[]{2, new View(activity)});
        await(() -> adListener.results.size() == 2);
        assertEquals(208, adListener.last().get("errorCode"));
        ad.get(new Object[]{2, new View(activity)});
        await(() -> server.requests("/track/imp").size() == 2);
    }

    @Test
    public void aClickOnABrowserPageTracksAndOpensTheClickUrlInAViewIntent() throws Exception {
        init();
        Listener adListener = loadAds("space-feed", null);
        // funcId 1 clicks a1. The started VIEW intent must point at serverUrl + "/click?" with
        // ad=a1, ld_type=2 and an empty sid.
        ad(adListener, "a1").get(new Object[]{1});
        await(() -> server.requests("/track/click").size() == 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertTrue(uri.toString().startsWith(server.baseUrl() + "/click?"));
        assertEquals("a1", uri.getQueryParameter("ad"));
        assertEquals("2", uri.getQueryParameter("ld_type"));
        assertEquals("", uri.getQueryParameter("sid"));
    }

    @Test
    public void aClickWithoutNetworkGives207AndSendsNothing() throws Exception {
        init();
        Listener adListener = loadAds("space-feed", null);
        // With no active network the 207 result is asserted without await, so the SDK delivers it
        // synchronously during the click.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ad(adListener, "a1").get(new Object[]{1});
        assertEquals(207, adListener.last().get("errorCode"));
        assertEquals("无网络", adListener.last().get("errorMessage"));
        // Sleeping and idling the main looper flush any late work before the test checks that
        // neither a click track nor an activity start happened.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.requests("/track/click").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedClickActionGives207AndReportsError3000() throws Exception {
        // The SDK is started through funcId 1 with options lacking $activityClass instead of
        // init(), which makes a2's click fail. The listener gets 207, and one /log arrives
        // carrying the type, adId and message fields that LogManager.post sends.
        Map options = options();
        options.remove("$activityClass");
        call(1, activity, options);
        Listener adListener = loadAds("space-feed", null);
        ad(adListener, "a2").get(new Object[]{1});
        await(() -> adListener.results.size() == 2);
        assertEquals(207, adListener.last().get("errorCode"));
        await(() -> server.requests("/log").size() == 1);
        Map<String, String> log = server.requests("/log").get(0);
        assertEquals("3000", log.get("type"));
        assertEquals("a2", log.get("adId"));
        assertEquals("ad click action error.", log.get("message"));
    }
}
