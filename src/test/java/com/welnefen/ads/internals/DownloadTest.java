/*
 * Robolectric tests of the app-download path: clicks on download ads, the confirm dialog,
 * DownloadManager requests, completion and package-added broadcasts, and the act events sent to
 * the server. Helpers read the SDK's st_appdownload.db records table directly for each package's
 * current_state and download_id. They also collect the t value of every /act request and fake a
 * finished download by setting a shadow request's status and broadcasting
 * ACTION_DOWNLOAD_COMPLETE.
 */
package com.welnefen.ads.internals;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.welnefen.ads.internals.activity.AdWebView;
import com.welnefen.ads.internals.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.HostActivity;
import example.HostService;

import static example.ExampleApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

public class DownloadTest extends SdkTestBase {

    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Events are kept in the order the server recorded them. Tests that expect several at once
     * sort them first, so their order among each other is not asserted.
     */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> request : server.requests("/act")) {
            events.add(request.get("t"));
        }
        return events;
    }

    private List<Long> states(String pkg) {
        List<Long> states = new ArrayList<>();
        // Flags 0 open the SDK's own database file read-write. ORDER BY id yields one value per
        // record, so comparing with List.of(1L) also asserts that a single record exists.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("st_appdownload.db").getPath(), null, 0);
        try (Cursor cursor = db.rawQuery("SELECT current_state FROM records WHERE pkg=? ORDER BY id", new String[]{pkg})) {
            while (cursor.moveToNext()) {
                states.add(cursor.getLong(0));
            }
        } finally {
            db.close();
        }
        return states;
    }

    private void clickAndAwaitEvents(Map ad, int count) throws Exception {
        ad.get(new Object[]{1});
        // count is the total of /act events seen so far, not the number added by this click.
        await(() -> events().size() == count);
    }

    private long downloadId(String pkg) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("st_appdownload.db").getPath(), null, 0);
        try (Cursor cursor = db.rawQuery("SELECT download_id FROM records WHERE pkg=?", new String[]{pkg})) {
            // Reads the first matching row. With no record, moveToFirst returns false and getLong
            // throws.
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            db.close();
        }
    }

    private void complete(long id, int status) {
        // extract reaches the ShadowRequest behind the real request so its status can be set; the
        // broadcast then announces completion for that id.
        ShadowDownloadManager.ShadowRequest request = extract(shadowOf(downloads()).getRequest(id));
        request.setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /**
     * The SDK's apk file of ad adId's download, holding package pkg.
     */
    private File apkOf(String adId, String pkg) throws Exception {
        // The path mirrors the one the SDK checks, md5Hex(serverUrl + "/apk/" + adId + ".apk")
        // under st_download on external storage, as aReadyApkOfThatPackageGoesToTheInstaller
        // confirms by seeing this file's uri opened.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), "st_download"),
                StringUtils.md5Hex(server.baseUrl() + "/apk/" + adId + ".apk"));
        apk.createNewFile();
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        // The empty file needs no content, because the shadow package manager reports pkg as the
        // archive's package for this path.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        return apk;
    }

    @Test
    public void aDirectDownloadRunsFromClickToFirstRun() throws Exception {
        init();
        Map ad = ad(loadAds("space-feed", null), "a3");
        // The first click yields one act event, the start toast and one DownloadManager request.
        // Its click id is a server /click link with a non-empty p, and the record settles at state
        // 1.
        clickAndAwaitEvents(ad, 1);
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        String clickId = server.requests("/act").get(0).get("c");
        assertTrue(clickId.startsWith(server.baseUrl() + "/click?"));
        assertTrue(Uri.parse(clickId).getQueryParameter("p").length() > 0);
        await(() -> states("com.example.tool").equals(List.of(1L)));

        // A second click comes while the record is in progress. Although the apk now exists, the
        // SDK shows a different toast and queues no second request.
        apkOf("a3", "com.example.tool");
        ad.get(new Object[]{1});
        await(() -> "已有一个相同的应用正在下载，请稍后再试.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shadowOf(downloads()).getRequestCount());

        long id = downloadId("com.example.tool");
        // A successful completion adds two events, giving 1, 2 and 3 once sorted, and starts the
        // installer with the apk mime type.
        complete(id, DownloadManager.STATUS_SUCCESSFUL);
        await(() -> events().size() == 3);
        assertEquals(List.of("1", "2", "3"), events().stream().sorted().toList());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // A running process listing the package, followed by ACTION_PACKAGE_ADDED, leads to events
        // 4 and then 7 in that order. The record ends at state 64, and the DownloadManager request
        // is removed.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{"com.example.tool"};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tool")));
        await(() -> events().size() == 5);
        assertEquals(List.of("4", "7"), events().subList(3, 5));
        await(() -> states("com.example.tool").equals(List.of(64L)));
        assertNull(shadowOf(downloads()).getRequest(id));
    }

    @Test
    public void aFailedDownloadLeavesState16() throws Exception {
        init();
        clickAndAwaitEvents(ad(loadAds("space-feed", null), "a3"), 1);
        await(() -> states("com.example.tool").equals(List.of(1L)));
        // A failed status moves the record from 1 to 16, and no event follows the first one.
        complete(downloadId("com.example.tool"), DownloadManager.STATUS_FAILED);
        await(() -> states("com.example.tool").equals(List.of(16L)));
        assertEquals(List.of("1"), events());
    }

    @Test
    public void aReadyApkOfThatPackageGoesToTheInstaller() throws Exception {
        init();
        // The apk is present before the click, so the only event is 3, the installer opens this
        // file's uri, and nothing is downloaded.
        File apk = apkOf("a3", "com.example.tool");

        clickAndAwaitEvents(ad(loadAds("space-feed", null), "a3"), 1);
        assertEquals("3", events().get(0));
        assertEquals(Uri.fromFile(apk), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void theDownloadOfAnInstalledAppOnThePageOpensItsDeepLinkAndMainActivity() throws Exception {
        install("com.example.game");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.game", "com.example.game.Main"));
        resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"),
                "com.example.game", "com.example.game.Main");
        resolve(Intent.parseUri("game://open", Intent.URI_INTENT_SCHEME), "com.example.game", "com.example.game.Deep");
        init();
        ad(loadAds("space-feed", null), "a2").get(new Object[]{1});
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The click opens the SDK's page with extra ds=2. The test builds HostActivity from that
        // intent and fires onPageStarted itself with the last loaded url.
        assertEquals(2, intent.getIntExtra("ds", 0));
        HostActivity page = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        AdWebView webView = find(page.getWindow().getDecorView(), AdWebView.class);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);

        // Calling downLoad for an installed app sends events 5 and 6 and starts the main activity
        // first, then the deep link, instead of downloading.
        webView.downLoad();
        await(() -> events().size() == 2);
        assertEquals(List.of("5", "6"), events().stream().sorted().toList());
        assertEquals("com.example.game.Main", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("game://open", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDownloadThatNeedsConfirmAsksFirst() throws Exception {
        init();
        Map ad = ad(loadAds("space-banner", null), "b2");
        ad.get(new Object[]{1});
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("要下载此应用吗?", shadowOf(dialog).getTitle());
        // Cancel leaves DownloadManager untouched. ShadowAlertDialog.reset clears the last dialog,
        // so the next await waits for a new one.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        ShadowAlertDialog.reset();
        ad.get(new Object[]{1});
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> events().size() == 1);
        ShadowDownloadManager.ShadowRequest request = extract(shadowOf(downloads()).getRequest(downloadId("com.example.reader")));
        // Confirming queues the download for com.example.reader with allowed network types 3,
        // which is DownloadManager's NETWORK_MOBILE | NETWORK_WIFI, when no Wi-Fi network is set.
        assertEquals(3, request.getAllowedNetworkTypes());
    }

    @Test
    public void onWifiTheConfirmDialogHasNoWarningAndAllowsWifiOnly() throws Exception {
        init();
        Map ad = ad(loadAds("space-banner", null), "b2");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With an active Wi-Fi connection the dialog message is empty, and the request allows 2,
        // which is NETWORK_WIFI alone.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ad.get(new Object[]{1});
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> events().size() == 1);
        ShadowDownloadManager.ShadowRequest request = extract(shadowOf(downloads()).getRequest(downloadId("com.example.reader")));
        assertEquals(2, request.getAllowedNetworkTypes());
    }

    @Test
    public void theHostServiceStartsTheAdServiceWhoseCheckDropsOldRecords() throws Exception {
        init();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("st_appdownload.db").getPath(), null, 0);
        // A record with init_time 0 and state 1 is written straight into the table. Creating
        // HostService must lead to its removal, and the service's onStartCommand must answer
        // START_STICKY.
        db.execSQL("INSERT INTO records(init_state, init_time, current_state, current_time, pkg) VALUES (256, 0, 1, 0, 'old.app')");
        db.close();

        ServiceController<HostService> service = Robolectric.buildService(HostService.class).create();
        await(() -> states("old.app").isEmpty());
        assertEquals(Service.START_STICKY, service.get().onStartCommand(new Intent(), 0, 1));
        service.destroy();
    }
}
