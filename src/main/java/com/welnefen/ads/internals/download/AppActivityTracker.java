/*
 * Watches tracked ad records after a click until the app's package is seen running or a timeout
 * passes. trackRecord adds each new record to a shared set. On first use it starts a daemon Timer,
 * which runs RecordCheckTask at once and then every 5000 ms. The task removes finished records and
 * stops the timer once the set is empty. Both sides lock on AppActivityTracker.class, so additions
 * never overlap a check pass.
 */
package com.welnefen.ads.internals.download;

import android.app.ActivityManager;
import android.content.Context;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.device.AdTracker;
import com.welnefen.ads.internals.utils.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class AppActivityTracker {
    /**
     * Uniqueness depends on AdRecord's equality; a record already present is logged and not added
     * again.
     */
    final Set records;
    /**
     * Null while no check is scheduled; RecordCheckTask.stopTask clears it so the next trackRecord
     * starts a new timer.
     */
    Timer timer;

    public AppActivityTracker() {
        records = new HashSet();
    }

    /**
     * True if any running process lists the package among its pkgList entries.
     */
    boolean isPackageRunning(final ActivityManager manager,final String packageName) {
        final List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        for (final ActivityManager.RunningAppProcessInfo appInfo : processInfos) {
            if (appInfo.pkgList != null && Arrays.asList(appInfo.pkgList).contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    public void trackRecord(final ContextService context,final AdRecord record) {
        synchronized (AppActivityTracker.class) {
            final ActivityManager activityManager = (ActivityManager) context.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            final AdRecordStore store = context.getService(AdRecordStore.class);
            final AdTracker tracker = context.getService(AdTracker.class);
            if (records.contains(record)) {
                Logger.error(String.format("record:%s is tracking!", new Object[] {
                    Integer.valueOf(record.id)
                }));
            } else {
                records.add(record);
                // Only one timer exists at a time. Later records join the set that its running
                // task already scans.
                if (timer == null) {
                    timer = new Timer("AppActiveTimer", true);
                    final SdkConfig sdkConfig = context.getService(SdkConfig.class);
                    final int timeout = sdkConfig.timeoutMillis;
                    timer.scheduleAtFixedRate(new RecordCheckTask(this , timeout, store, activityManager, tracker, context), 0L
                    /*delay*/
                    , 5000L
                    /*period*/
                    );
                }
            }
        }
    }
}
