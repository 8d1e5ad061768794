/*
 * Takes an ad's app from click to launch. handleClick chooses Open, Install or Download from
 * whether the package is installed or a matching APK is already in the download directory, then
 * launches the app, opens the system installer, or queues a DownloadManager request. Each step
 * inserts or updates an AdRecord in AdRecordStore and schedules a numbered AdTracker event whose
 * callback writes a state code to that record. Receivers registered in onCreate feed
 * download-complete and package-added broadcasts back into this same object. setContextService
 * must run before setAdCreationData, because the APK path is built from the download directory.
 */
package com.welnefen.ads.internals.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.AdTracker;
import com.welnefen.ads.internals.device.Callback;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.ArrayUtils;
import com.welnefen.ads.internals.utils.CloseUtils;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.StringUtils;

import java.io.File;
import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AppDownloader implements ServiceAware {

    /**
     * Sentinel used for a missing DOWNLOAD_ID extra, and in allowedNetworkType to mean that no
     * network restriction is put on the request.
     */
    private final int noId = -1;

    /**
     * Click id of the ad being handled. handleClick sets it, handleDownloadComplete overwrites it
     * from a stored record, and fillRecord copies it into each new record.
     */
    String clickId;

    /**
     * Replaced on every setAdCreationData call, including when a download finishes, so it holds
     * the ad of the last event handled.
     */
    AdCreationData creationData;

    ContextService context;

    private File downloadDir;

    /**
     * Built as downloadDir plus the MD5 hex of the download URL, so one URL always maps to one
     * file. handleDownloadComplete replaces it with the local path that DownloadManager reports.
     */
    private File apkFile;

    private AdRecordStore recordDao;

    private AppActivityTracker installTracker;

    private AdTracker eventTracker;

    /**
     * isApkReady sets this when the file is not an archive of the expected package. startDownload
     * then deletes the file before it enqueues a new request.
     */
    private boolean apkInvalid;

    /**
     * Passed to DownloadManager.Request only when it differs from noId. startDownloadFlow sets it
     * to noId when no confirmation is needed.
     */
    int allowedNetworkType;

    /**
     * Copies the fields that identify the ad into a new record. startInstall and startDownload
     * call it before insert.
     */
    private void fillRecord(AdRecord record) {
        record.pkg = creationData.packageName;

        record.actUrl = creationData.actUrl;

        record.clickId = this.clickId;

        record.downloadUrl = creationData.downloadUrl;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. A missing
     * launch intent, and any other failure, is rethrown unchecked through sneakyThrow.
     */
    public static void launchApp(ContextService context, String pkg) {
        try {
            Intent launchIntent = context.getContext().getPackageManager().getLaunchIntentForPackage(pkg);
            if (launchIntent == null) {
                throw new Exception("no intent,unable launch app:" + pkg);
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getContext().startActivity(launchIntent);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. Any other
     * exception propagates to the caller.
     */
    public static boolean isPackageInstalled(PackageManager pkgMan, String pkg) {
        try {
            pkgMan.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Finds the record by download id, so downloads this class did not start are skipped. It then
     * reloads the ad data from that record and checks the download status. On success it opens the
     * installer and schedules events 2 and 3, whose callbacks write states 8 and 2.
     */
    void handleDownloadComplete(Intent intent) throws NoSuchAlgorithmException {
        long dId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, noId);
        if (dId == noId) {
            Logger.warn(String.format("received action:%s,but has no DOWNLOAD_ID EXTRA", intent.getAction()));
            return;
        }

        final AdRecord record = recordDao.findByDownloadId(dId);
        if (record == null) {
            Logger.debug(String.format("download id:%s not in database,skip progress.", dId));
            return;
        }

        // Restores creationData, clickId and apkFile from the record, because this instance may
        // have handled another ad since the download began.
        copyAdData(record);

        DownloadManager.Query q = new DownloadManager.Query().setFilterById(dId);
        DownloadManager dm = (DownloadManager) context.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(q);
        // DownloadManager no longer knows this id, so the record is set to state 16 and handling
        // stops.
        if (!cursor.moveToFirst()) {
            cursor.close();
            Logger.warn(String.format("DS report id:%s not found.", dId));
            recordDao.updateState(record.id, 16L);
            return;
        }

        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        // Any status other than successful removes the DownloadManager entry and sets the record
        // to state 16.
        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            cursor.close();
            Logger.warn(String.format("DS download failed,reason code:%s,status code:%s", reason, status));

            dm.remove(dId);
            recordDao.updateState(record.id, 16L);
            return;
        }

        String uriStr = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

        // Uses the path DownloadManager reports rather than the one computed from the URL hash.
        apkFile = new File(URI.create(uriStr));

        cursor.close();

        eventTracker.scheduleAppEvent(creationData.actUrl, this.clickId, 2, new Callback() {
            @Override
            public void onComplete() {
                markReady(record);
            }
        });

        // The toast is posted through runOnMainThread rather than shown directly.
        context.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showDownloadComplete();
            }
        });

        Logger.info(String.format("download package:%s complete.click id:%s", creationData.packageName, this.clickId));

        openApkInstaller();

        eventTracker.scheduleAppEvent(creationData.actUrl, this.clickId, 3, new Callback() {
            @Override
            public void onComplete() {
                markPrepared(record);
            }
        });
    }

    private void copyAdData(AdRecord record) throws NoSuchAlgorithmException {
        AdCreationData data = new AdCreationData();
        data.actUrl = record.actUrl;
        data.packageName = record.pkg;
        data.downloadUrl = record.downloadUrl;
        setAdCreationData(data);
        this.clickId = record.clickId;
    }

    /**
     * The data string looks like "package:com.example.app". Records in states 32, 4 or 128 are set
     * to 4 and handed to installTracker. Records in state 64 are skipped. Every other record gets
     * event 4 scheduled, and its callback calls onInstalled.
     */
    synchronized void handlePackageAdded(Intent intent) {
        String pkg = intent.getDataString();
        // For example, "package:com.example.app" becomes "com.example.app". A string with no colon
        // throws here, and PackageAddedReceiver catches and reports it.
        pkg = pkg.split(":")[1];
        List<AdRecord> records = recordDao.findByPkg(pkg);

        for (final AdRecord record : records) {
            if (record.currentState == 32L
                    || record.currentState == 4L
                    || record.currentState == 128L) {
                recordDao.updateState(record.id, 4L);
                installTracker.trackRecord(this.context, record);
                continue;
            }
            if (record.currentState != 64L) {
                eventTracker.scheduleAppEvent(record.actUrl, record.clickId, 4, new Callback() {
                    @Override
                    public void onComplete() {
                        onInstalled(record);
                    }
                });
            }
        }
    }

    /**
     * Writes state 32 and then state 4, in that order. It then hands the record to installTracker,
     * the same end point handlePackageAdded uses for records already past installation.
     */
    void onInstalled(AdRecord record) {
        Logger.debug(String.format("install package:%s complete.click id:%s", record.pkg, record.clickId));

        recordDao.updateState(record.id, 32L);
        recordDao.updateState(record.id, 4L);
        installTracker.trackRecord(this.context, record);
    }

    /**
     * Callback targets for scheduled events. Each one writes a single fixed state code to the
     * record.
     */
    final void markPrepared(AdRecord record) {
        recordDao.updateState(record.id, 2L);
    }

    final void markReady(AdRecord record) {
        recordDao.updateState(record.id, 8L);
    }

    final void markQueued(AdRecord record) {
        recordDao.updateState(record.id, 1L);
    }

    /**
     * Writes the same code as markPrepared. It runs after an install started from an APK already
     * on disk.
     */
    final void markResumed(AdRecord record) {
        recordDao.updateState(record.id, 2L);
    }

    private boolean isAppInstalled() {
        return isPackageInstalled(context.getContext().getPackageManager(), creationData.packageName);
    }

    /**
     * Three checks in order. The file must exist. If DownloadManager still knows the download of
     * the first record stored for this URL, that download must have succeeded. Finally, the
     * archive must parse and name the ad's package. Only the last check sets apkInvalid.
     */
    private boolean isApkReady() {
        if (!apkFile.exists())
            return false;

        List<AdRecord> records = recordDao.findByDownloadUrl(creationData.downloadUrl);
        if (records.size() > 0 && records.get(0).downloadId != null) {
            AdRecord record = records.get(0);
            DownloadManager.Query q = new DownloadManager.Query().setFilterById(record.downloadId);
            DownloadManager dm = (DownloadManager) context.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = dm.query(q);
            try {
                // an unknown download is accepted, a known one only when it succeeded
                if (c.moveToFirst()) {
                    boolean downloadSuccess = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    if (!downloadSuccess)
                        return false;
                }
            }
            finally {
                CloseUtils.close(c);
            }
        }

        // getPackageArchiveInfo returns null for a file it cannot parse as an APK, such as a
        // partial download.
        PackageInfo pi = context.getContext().getPackageManager().getPackageArchiveInfo(apkFile.toString(), PackageManager.GET_ACTIVITIES);
        if (pi == null || !pi.packageName.equals(creationData.packageName)) {
            Logger.warn("bad apk file:" + apkFile.toString());
            apkInvalid = true;
            return false;
        }

        return true;
    }

    /**
     * Tries the deep link first and schedules event 6 only if it launched. A deep-link failure is
     * logged and swallowed. The main activity is then launched in either case and event 5 is
     * scheduled. A failure there propagates to the caller of handleClick.
     */
    private void openApp() {
        if (!StringUtils.isEmpty(creationData.deepLink)) {
            try {
                launchDeepLink();

                eventTracker.scheduleAppEvent(creationData.actUrl, clickId, 6, null);
            }
            catch (Exception e) {
                Logger.errorThrowable("unable launch deep link:" + creationData.deepLink, e);
            }
        }

        launchMainActivity();

        eventTracker.scheduleAppEvent(creationData.actUrl, this.clickId, 5, null);
    }

    /**
     * Parses the link as an intent URI. It requires at least one activity that resolves it, and at
     * least one of those must belong to the ad's package; otherwise it throws.
     */
    private void launchDeepLink() {
        try {
            Intent intent = Intent.parseUri(creationData.deepLink, Intent.URI_INTENT_SCHEME);

            PackageManager pm = context.getContext().getPackageManager();

            List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (infos.size() == 0) {
                throw new Exception(String.format("unable start deep link:%s,no app register schema", creationData.deepLink));
            }

            boolean hasPkg = false;
            for (ResolveInfo info : infos) {
                if (info.activityInfo.packageName.equals(creationData.packageName)) {
                    hasPkg = true;
                    break;
                }
            }
            if (!hasPkg) {
                throw new Exception(String.format("unable start deep link:%s,wrong app register schema", creationData.deepLink));
            }

            // Clearing the component and selector and adding BROWSABLE means the target is chosen
            // by intent resolution, not by a component named in the URI. The extra passes this
            // app's package name, as browsers do.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.putExtra("com.android.browser.application_id", context.getContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.getContext().startActivity(intent);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void launchMainActivity() {
        try {
            Intent intent = context.getContext().getPackageManager().getLaunchIntentForPackage(creationData.packageName);
            if (intent == null) {
                throw new Exception("no intent,unable launch app:" + creationData.packageName);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getContext().startActivity(intent);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Inserts a record with no download id and init state 256. It then opens the installer for the
     * existing apkFile and schedules event 3, whose callback writes state 2.
     */
    private void startInstall() {
        final AdRecord record = new AdRecord();
        record.initState = 256L;
        fillRecord(record);
        record.id = recordDao.insert(record);

        openApkInstaller();

        eventTracker.scheduleAppEvent(creationData.actUrl, this.clickId, 3, new Callback() {
            @Override
            public void onComplete() {
                markResumed(record);
            }
        });
    }

    private void openApkInstaller() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.getContext().startActivity(intent);
    }

    /**
     * If a download for the same URL is already active, only a toast is shown. Without
     * confirmation the download starts at once with no network restriction. Otherwise the dialog
     * is set up on the calling thread and shown on the main thread, with StartDownloadListener
     * receiving the user's answer.
     */
    private void startDownloadFlow() {
        if (isDownloadRunning()) {
            context.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAlreadyDownloading();
                }
            });

            return;
        }

        if (!creationData.needConfirm) {
            allowedNetworkType = noId;
            startDownload();
            return;
        }

        final DownloadConfirmDialog dialog = context.getService(DownloadConfirmDialog.class);
        dialog.setListener(new StartDownloadListener(this));
        dialog.showConfirm();
        context.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /**
     * Collects the download ids stored for this URL. It asks DownloadManager whether any of them
     * is pending, running or paused; the status filter is a bit mask, so the OR combines all
     * three. With no ids there is nothing to query, so it returns false.
     */
    private boolean isDownloadRunning() {
        List<AdRecord> records = recordDao.findByDownloadUrl(creationData.downloadUrl);
        List<Long> ids = new ArrayList<>();
        for (AdRecord record : records) {
            if (record.downloadId != null)
                ids.add(record.downloadId);
        }

        if (ids.size() == 0)
            return false;

        long[] idArray = ArrayUtils.toLongArray(ids);
        DownloadManager.Query q = new DownloadManager.Query().setFilterById(idArray).setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        DownloadManager dm = (DownloadManager) context.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(q);
        boolean exists = c.moveToFirst();
        CloseUtils.close(c);
        return exists;
    }

    /**
     * Deletes a bad archive from an earlier attempt before enqueuing. It then stores a record
     * holding the new download id and init state 256. Event 1 is scheduled, and its callback
     * writes state 1.
     */
    final void startDownload() {
        if (apkInvalid) {
            apkFile.delete();
        }

        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(creationData.downloadUrl));

        if (allowedNetworkType != noId)
            req.setAllowedNetworkTypes(allowedNetworkType);

        // Roaming is always disallowed, whatever network type was chosen.
        req.setAllowedOverRoaming(false);
        req.setDestinationUri(Uri.fromFile(apkFile));

        DownloadManager dm = (DownloadManager) context.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long dId = dm.enqueue(req);

        final AdRecord record = new AdRecord();
        record.downloadId = dId;
        fillRecord(record);
        record.initState = 256L;
        record.id = recordDao.insert(record);

        eventTracker.scheduleAppEvent(creationData.actUrl, this.clickId, 1, new Callback() {
            @Override
            public void onComplete() {
                markQueued(record);
            }
        });

        context.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showDownloadStarted();
            }
        });

        Logger.info(String.format("start download package:%s,click id:%s", creationData.packageName, this.clickId));
    }

    /**
     * First pass: records matching 283 whose package is now installed get event 4 tracked and are
     * set to state 32. A failure is logged and reported per record, so the loop continues. Second
     * pass: records matching 164 are set to 4 and handed to installTracker.
     */
    private void trackInstalls() {
        // state bit mask
        List<AdRecord> records = recordDao.findByCurrentState(283L);

        AdTracker tracker = context.getService(AdTracker.class);
        PackageManager pm = context.getContext().getPackageManager();

        for (AdRecord record : records) {
            if (isPackageInstalled(pm, record.pkg)) {
                try {
                    // Calls the AdTracker service directly rather than scheduling through
                    // eventTracker. State 32 is stored only if trackEvent does not throw.
                    tracker.trackEvent(record.actUrl, record.clickId, 4);
                    recordDao.updateState(record.id, 32L);
                }
                catch (Exception e) {
                    String msg = String.format("track app install error.pkg:%s,c:%s", record.pkg, record.clickId);
                    Logger.errorThrowable(msg, e);
                    new ErrorLogBuilder().setMessage(msg).setThrowable(e).setErrType(4000).setClickId(record.clickId).send(context);
                }
            }
        }

        records = recordDao.findByCurrentState(164L);
        for (final AdRecord record : records) {
            recordDao.updateState(record.id, 4L);
            installTracker.trackRecord(this.context, record);
        }
    }

    /**
     * Deletes records whose init_time is older than now minus cacheDuration. For example, a
     * cacheDuration of 86400000 drops rows older than a day. Their distinct download ids are then
     * removed from DownloadManager. Any throwable is logged and reported, so periodicCheck still
     * goes on to trackInstalls.
     */
    private void cleanupDownloads() {
        try {
            SdkConfig config = context.getService(SdkConfig.class);
            List<Long> ids = new ArrayList<>();
            List<AdRecord> records = recordDao.query("init_time<?", System.currentTimeMillis() - config.cacheDuration);
            for (AdRecord record : records) {
                recordDao.deleteById(record.id);
                if (record.downloadId != null && !ids.contains(record.downloadId)) {
                    ids.add(record.downloadId);
                }
            }

            int removedCount = 0;
            DownloadManager dm = (DownloadManager) context.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            if (ids.size() > 0) {
                removedCount = dm.remove(ArrayUtils.toLongArray(ids));
            }

            Logger.debug(String.format("removed %s records in db,%s records in dm", records.size(), removedCount));
        }
        catch (Throwable e) {
            String msg = "cleanupDownloads error:" + e.getMessage();
            Logger.warnThrowable(msg, e);
            new ErrorLogBuilder().setMessage(msg)
                                 .setErrType(4000)
                                 .setThrowable(e).send(context);
        }
    }

    private void registerReceivers() {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry package: URIs, so the filter matches them only with this
        // data scheme.
        packageFilter.addDataScheme("package");
        this.context.registerReceiver(new PackageAddedReceiver(this), packageFilter);

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.context.registerReceiver(new DownloadCompleteReceiver(this), downloadFilter);
    }

    /**
     * Cleanup runs first, so expired records are deleted before installs are tracked.
     */
    final void periodicCheck() {
        cleanupDownloads();
        trackInstalls();
    }

    /**
     * These toast methods show fixed Chinese texts. Their callers post them through
     * runOnMainThread.
     */
    final void showDownloadComplete() {
        Toast.makeText(context.getContext(), "下载完成。启动安装程序...", Toast.LENGTH_SHORT).show();
    }

    final void showDownloadStarted() {
        Toast.makeText(context.getContext(), "开始下载...", Toast.LENGTH_SHORT).show();
    }

    final void showAlreadyDownloading() {
        Toast.makeText(context.getContext(), "已有一个相同的应用正在下载，请稍后再试.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the click id and then acts on it. setAdCreationData must already have been called for
     * the ad.
     */
    public void handleClick(String clickId) {
        this.clickId = clickId;
        AdAction action = resolveAction();
        switch (action) {
            case Open:
                openApp();
                break;
            case Install:
                startInstall();
                break;
            case Download:
                startDownloadFlow();
                break;
        }
    }

    /**
     * An installed app wins over a ready APK, and a ready APK wins over downloading. isApkReady
     * may set apkInvalid as a side effect, and startDownload acts on that flag.
     */
    public AdAction resolveAction() {
        if (isAppInstalled())
            return AdAction.Open;

        if (isApkReady())
            return AdAction.Install;

        return AdAction.Download;
    }

    /**
     * periodicCheck runs on a new thread because it queries the database and DownloadManager.
     */
    public void onCreate() {
        registerReceivers();
        this.context.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                periodicCheck();
            }
        });
    }

    /**
     * The file name is the MD5 hex digest of the download URL. downloadDir must already be set by
     * setContextService.
     */
    public void setAdCreationData(AdCreationData data) throws NoSuchAlgorithmException {
        this.creationData = data;

        String name = StringUtils.md5Hex(data.downloadUrl);

        apkFile = new File(downloadDir, name);
    }

    /**
     * Looks up the config and services once and keeps them for the object's lifetime.
     */
    @Override
    public void setContextService(ContextService context) {
        this.context = context;

        SdkConfig config = context.getService(SdkConfig.class);

        downloadDir = new File(config.downloadDir);

        this.recordDao = context.getService(AdRecordStore.class);

        this.installTracker = context.getService(AppActivityTracker.class);

        this.eventTracker = context.getService(AdTracker.class);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
