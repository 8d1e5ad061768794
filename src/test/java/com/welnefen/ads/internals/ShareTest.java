/*
 * Tests sharing from the a2 landing page. openPage inits the SDK with the given options, clicks
 * a2, builds the HostActivity from the started intent and waits until the layout holds a content
 * bitmap. After that, shareTo(type) answers 205 on success or 206 on failure through the ad
 * listener. Whether a target app is present comes from install() and resolve() on the shadow
 * package manager. The plugin tests build a copy of the SDK jar whose sp_catalog.json claims share
 * type 4 for StubSharePlugin, pass it as $dexPath and add a shareItems entry for the provider.
 */
package com.welnefen.ads.internals;

import android.content.Intent;
import android.net.Uri;

import com.welnefen.ads.internals.activity.AdPageLayout;
import com.welnefen.ads.internals.activity.AdWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import example.HostActivity;
import example.Listener;
import shareplugin.StubSharePlugin;

import static example.ExampleApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends SdkTestBase {
    /**
     * Set by openPage, which must run before shareAndAwait or any test that reads these fields.
     */
    private Listener adListener;
    private HostActivity page;
    private AdWebView webView;

    /**
     * Opens the download-page ad's landing page, loaded with its image.
     */
    private void openPage(Map options) throws Exception {
        call(1, activity, options);
        adListener = loadAds("space-feed", null);
        ad(adListener, "a2").get(new Object[]{1});
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(HostActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        AdPageLayout layout = find(page.getWindow().getDecorView(), AdPageLayout.class);
        webView = find(layout, AdWebView.class);
        // The test calls onPageStarted itself with the last loaded url, then waits for the
        // layout's content bitmap, which the shares below send as their thumbnail.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        await(() -> layout.getContentBitmap() != null);
    }

    private void shareAndAwait(int type, int code) throws Exception {
        // Counting the results before the share makes the wait end on the answer this share
        // produces, not on an earlier one.
        int before = adListener.results.size();
        webView.shareTo(type);
        await(() -> adListener.results.size() > before);
        assertEquals(code, adListener.last().get("errorCode"));
    }

    @Test
    public void aWeChatShareIsTrackedShortenedAndSentWithItsThumbnail() throws Exception {
        install("com.tencent.mm");
        openPage(options());
        String pageUrl = server.baseUrl() + "/page/a2.html?ds=1";

        // Two share calls are made in a row. The test checks the in-progress toast, waits for a
        // 205, and then inspects the first started intent and the first /short and /share
        // requests.
        webView.shareTo(2);
        webView.shareTo(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享中...", ShadowToast.getTextOfLatestToast());
        await(() -> adListener.last().get("errorCode").equals(205));

        Intent sent = shadowOf(page).getNextStartedActivity();
        // With com.tencent.mm installed, type 2 targets ShareToTimeLineUI directly, while type 1
        // in a later test targets ShareImgUI.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
        // The text ends with the short link the server returned; /s/1 is the first link it
        // shortened in this run.
        assertEquals("Game " + server.baseUrl() + "/s/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri thumbnail = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The thumbnail goes as a non-empty file whose Uri is the EXTRA_STREAM.
        assertTrue(new File(thumbnail.getPath()).length() > 0);
        // The url sent to /short carries the ad space as adspaceid and a sid. The /share track
        // repeats that sid as s, with c the page url and ad the ad id.
        Uri shortened = Uri.parse(server.requests("/short").get(0).get("url"));
        assertEquals("space-feed", shortened.getQueryParameter("adspaceid"));
        Map<String, String> track = server.requests("/share").get(0);
        assertEquals(pageUrl, track.get("c"));
        assertEquals("a2", track.get("ad"));
        assertEquals(shortened.getQueryParameter("sid"), track.get("s"));
    }

    @Test
    public void withoutTheAppTheShareFailsWith206() throws Exception {
        openPage(options());
        // Without the installed package both type 1 and type 3 fail with 206, and each shows its
        // own toast.
        shareAndAwait(1, 206);
        assertEquals("wechat not installed", adListener.last().get("errorMessage"));
        assertEquals("微信未安装。", ShadowToast.getTextOfLatestToast());
        shareAndAwait(3, 206);
        assertEquals("微博未安装。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeiboShareGoesThroughAChooser() throws Exception {
        install("com.sina.weibo");
        resolve(new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo").setType("image/*"), "com.sina.weibo", "com.sina.weibo.Share");
        openPage(options());
        shareAndAwait(3, 205);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.sina.weibo", sent.getPackage());
    }

    /**
     * A copy of the SDK jar whose catalog lists the stand-in plugin.
     */
    private String jarWithPlugin() throws Exception {
        // Copies every entry of the built SDK jar except assets/sp_catalog.json; the jar's path
        // comes from the sdk.jar system property, with target/ads-internals-1.0.jar as default. It
        // then writes a new catalog and the plugin's class bytes at the catalog's pluginLocation
        // under assets.
        File jar = new File(app.getFilesDir(), "sdk-with-plugin.jar");
        try (ZipFile sdk = new ZipFile(System.getProperty("sdk.jar", "target/ads-internals-1.0.jar"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            for (Enumeration<? extends ZipEntry> e = sdk.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.getName().equals("assets/sp_catalog.json")) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    out.write(sdk.getInputStream(entry).readAllBytes());
                }
            }
            out.putNextEntry(new ZipEntry("assets/sp_catalog.json"));
            // The catalog maps provider stubshare to class shareplugin.StubSharePlugin, stored at
            // plugins/stubshare, for share type 4 only.
            out.write(("{\"ver\":1,\"socials\":[{\"providerName\":\"stubshare\",\"pluginLocation\":\"plugins/stubshare\","
                    + "\"providerClass\":\"shareplugin.StubSharePlugin\",\"shareTypes\":[4]}]}").getBytes());
            out.putNextEntry(new ZipEntry("assets/plugins/stubshare"));
            // The plugin entry holds the raw .class bytes, read from the test classpath next to
            // StubSharePlugin.
            out.write(StubSharePlugin.class.getResourceAsStream("StubSharePlugin.class").readAllBytes());
        }
        return jar.getPath();
    }

    private Map pluginOptions(String providerName) throws Exception {
        Map options = options();
        // A jar built under the app's files dir on each call becomes $dexPath. An item with
        // providerName and an extra map is added to shareItems. The next two tests use a name that
        // the catalog lists and one it doesn't.
        options.put("$dexPath", jarWithPlugin());
        Map item = new HashMap();
        item.put("providerName", providerName);
        item.put("extra", Map.of("appKey", "k1"));
        ((List) options.get("shareItems")).add(item);
        return options;
    }

    @Test
    public void aCatalogPluginTakesItsTypeAndTheSdkEventsTheDefaultProviderTheRest() throws Exception {
        StubSharePlugin.events.clear();
        install("com.tencent.mm");
        openPage(pluginOptions("stubshare"));
        // The plugin received the item's extra map, and its code was copied to
        // st_sdk/st_sps/stubshare.jar under the files dir.
        assertEquals(Map.of("appKey", "k1"), StubSharePlugin.extra);
        assertTrue(new File(app.getFilesDir(), "st_sdk/st_sps/stubshare.jar").exists());

        shareAndAwait(4, 205);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Game " + server.baseUrl() + "/s/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent.getByteArrayExtra("thumbnail").length > 0);
        // A second type-4 share sends an intent whose count extra is 2.
        shareAndAwait(4, 205);
        assertEquals(2, ((Intent) shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getIntExtra("count", 0));

        // Type 1 is not claimed by the catalog, so it still goes to the default provider, which
        // targets ShareImgUI.
        shareAndAwait(1, 205);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Listener eventListener = new Listener("event");
        // Key 6 passes the string wx-resp with the application as context. It answers 200 on its
        // own listener, and the plugin records the string as event 100:wx-resp.
        call(6, app, "wx-resp", eventListener);
        assertEquals(200, eventListener.last().get("errorCode"));
        await(() -> StubSharePlugin.events.equals(List.of("100:wx-resp")));
    }

    @Test
    public void anUnknownProviderLeavesTheDefaultProviderAlone() throws Exception {
        openPage(pluginOptions("nothere"));
        // When the provider name is missing from the catalog, a type-4 share fails with 206 and
        // shows the failure toast.
        shareAndAwait(4, 206);
        assertEquals("分享失败，请重试.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedPropertiesGoWithTheNextAdRequest() throws Exception {
        init();
        Listener listener = new Listener("properties");
        // Key 7 with a property map answers 200, and the next /ads request carries level as
        // prop.level.
        call(7, app, Map.of("level", "9"), listener);
        assertEquals(200, listener.last().get("errorCode"));
        loadAds("space-feed", null);
        assertEquals("9", server.requests("/ads").get(0).get("prop.level"));
    }
}
