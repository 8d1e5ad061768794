/*
 * Holds RecordCheckTask's dependencies so that one pass of record checking can run as a plain
 * Runnable. RecordCheckTask.run builds one on each timer tick, wraps it in SafeRunnable and runs
 * it. run passes the held values back into checkRecords; they are the same objects the task itself
 * holds as fields.
 */
package com.welnefen.ads.internals.download;

import android.app.ActivityManager;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.device.AdTracker;

final class CheckRunnable implements Runnable {
    private final RecordCheckTask task;
    private final int timeout;
    private final AdRecordStore store;
    private final ActivityManager activityManager;
    private final AdTracker adTracker;
    private final ContextService context;

    private CheckRunnable(final RecordCheckTask task,final int timeout,final AdRecordStore store,
    		final ActivityManager activityManager, final AdTracker adTracker, final ContextService context) {
        this.task = task;
        this.timeout = timeout;
        this.store = store;
        this.activityManager = activityManager;
        this.adTracker = adTracker;
        this.context = context;
    }

    public static Runnable create(final RecordCheckTask task,final int timeout,final AdRecordStore store,
    		final ActivityManager activityManager,final AdTracker adTracker,final ContextService context) {
        return new CheckRunnable(task, timeout, store, activityManager, adTracker, context);
    }

    @Override
    public void run() {
        task.checkRecords(timeout, store, activityManager, adTracker, context);
    }
}
