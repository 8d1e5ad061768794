/*
 * Drives the landing page that opens when ad a2 is clicked. It opens either in a HostActivity that
 * the SDK starts, or, with the NO_ACTIVITY extra, in a window added to the window manager. The ad
 * listener gets one callback per stage, so the tests wait on adListener.results.size(). First
 * comes the load answer, then 202 once the page is up, then 203 when it closes or 204 when it
 * can't be built. A key-2 call on the activity made before the page starts leaves the listener
 * with nothing after the load answer.
 */
package com.welnefen.ads.internals;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.welnefen.ads.internals.activity.AdPageLayout;
import com.welnefen.ads.internals.activity.AdWebView;
import com.welnefen.ads.internals.model.AdCreationData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import example.HostActivity;
import static example.ExampleApp.find;
import example.Listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

public class PageTest extends SdkTestBase {

    /**
     * Clicks the download-page ad a2 and returns the Intent that the SDK started.
     */
    private Intent clickDownloadPage(Listener adListener) throws Exception {
        // Asking a2's map with key {1} is the click. The activity is started asynchronously, so
        // the test polls peekNextStartedActivity and only then takes the intent off the queue.
        ad(adListener, "a2").get(new Object[]{1});
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePageInTheHostActivityLoadsShowsAndCloses() throws Exception {
        // An IMEI is set here so that webView.getImei() can be compared with it below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000002");
        init();
        Listener adListener = loadAds("space-feed", null);
        Intent intent = clickDownloadPage(adListener);
        assertEquals(HostActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the activity through create, start and resume with the SDK's intent; the
        // page is built then, and the listener's second callback, 202, follows.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
        HostActivity page = controller.get();
        await(() -> adListener.results.size() == 2);
        assertEquals(202, adListener.last().get("errorCode"));

        AdPageLayout layout = find(page.getWindow().getDecorView(), AdPageLayout.class);
        AdWebView webView = find(layout, AdWebView.class);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The WebView loads the pageUrl the server gave for a2, with ds=1 appended.
        assertEquals(server.baseUrl() + "/page/a2.html?ds=1", url);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // Child 1 of the WebView's parent is the loading view. It stays visible until the page
        // calls webShow, whose change is posted to the main looper, hence the idle before checking
        // for GONE.
        View loading = ((ViewGroup) webView.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        webView.webShow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("860000000000002", webView.getImei());

        // A file chosen for the page reaches the page's callback.
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The file chooser is started for result by the page activity. Feeding a result back to
        // the activity must deliver the chosen Uri to the callback passed in here.
        chrome.onShowFileChooser(webView, chosen::set, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals("file:///sdcard/a.png", chosen.get()[0].toString());

        // The close control finishes the Activity; its end answers 203.
        ViewGroup topBar = (ViewGroup) layout.getChildAt(0);
        // The close control is the last child of the top bar, and the top bar is the layout's
        // first child.
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        assertTrue(page.isFinishing());
        // The 203 answer comes only after the activity has gone through pause, stop and destroy;
        // finishing it is not enough.
        controller.pause().stop().destroy();
        await(() -> adListener.results.size() == 3);
        assertEquals(203, adListener.last().get("errorCode"));
    }

    @Test
    public void aPageThatFailsToBuildAnswers204() throws Exception {
        init();
        Listener adListener = loadAds("space-feed", null);
        Intent intent = clickDownloadPage(adListener);
        // The page data rides in the intent's adCreationData extra. Putting back a pageUrl that
        // has no scheme makes building the page fail.
        AdCreationData data = intent.getParcelableExtra("adCreationData");
        data.pageUrl = "no url";
        intent.putExtra("adCreationData", data);

        HostActivity page = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        await(() -> adListener.results.size() == 2);
        assertEquals(204, adListener.last().get("errorCode"));
        // The failure is answered as 204 with the exception's text, the activity finishes itself,
        // and a report with type 5000 is posted to /log.
        assertEquals("no protocol: no url", adListener.last().get("errorMessage"));
        assertTrue(page.isFinishing());
        await(() -> !server.requests("/log").isEmpty());
        assertEquals("5000", server.requests("/log").get(0).get("type"));
    }

    @Test
    public void withNoActivityThePageShowsInAWindowAndBackRemovesIt() throws Exception {
        Map options = options();
        ((Map) options.get("$extras")).put("NO_ACTIVITY", true);
        call(1, activity, options);
        Listener adListener = loadAds("space-feed", null);
        ad(adListener, "a2").get(new Object[]{1});
        ShadowWindowManagerImpl windows = extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // The page's view is expected to be the one most recently added to the window manager. The
        // test waits because the click is handled asynchronously, and 202 has already arrived by
        // then.
        await(() -> find(last(windows.getViews()), AdPageLayout.class) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(202, adListener.last().get("errorCode"));

        AdPageLayout layout = find(last(windows.getViews()), AdPageLayout.class);
        // A released back key on the layout removes its window, so no view left in the window
        // manager contains an AdPageLayout.
        layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(windows.getViews().stream().noneMatch(view -> find(view, AdPageLayout.class) != null));
    }

    /**
     * Gives the last element of the list, or null when nothing has been added yet.
     */
    private static View last(List<View> views) {
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    @Test
    public void destroyActivityDropsItsReceiversAndAnswers200() throws Exception {
        init();
        Listener adListener = loadAds("space-feed", null);
        Intent intent = clickDownloadPage(adListener);
        Listener destroyListener = new Listener("destroy");
        // The key-2 call on the host activity answers 200 on its own listener. The page started
        // afterwards from the intent captured earlier must add nothing to the ad listener beyond
        // the load answer.
        call(2, activity, destroyListener);
        assertEquals(200, destroyListener.last().get("errorCode"));

        Robolectric.buildActivity(HostActivity.class, intent).setup();
        // An absence can't be awaited, so a fixed sleep and an idle give any late callback a
        // chance to land before the count is checked.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, adListener.results.size());
    }
}
