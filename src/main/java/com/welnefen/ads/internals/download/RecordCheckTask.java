/*
 * Runs as the AppActivityTracker's timer task, checking every tracked record under the class lock.
 * A record older than timeout milliseconds gets state 128 and is dropped. A record whose package
 * is running gets event 7 tracked, state 64 stored, its DownloadManager entry removed if it has
 * one, and is then dropped. When no records remain, the task cancels itself and the timer.
 */
package com.welnefen.ads.internals.download;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SafeRunnable;
import com.welnefen.ads.internals.device.AdTracker;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.Logger;

import java.util.Iterator;
import java.util.TimerTask;

class RecordCheckTask extends TimerTask {
    final int timeout;
	final AppActivityTracker tracker;

    final ActivityManager activityManager;
    final ContextService context;
    final AdRecordStore store;
    final AdTracker adTracker;

    RecordCheckTask(final AppActivityTracker tracker,final int timeout,final AdRecordStore store,
    		final ActivityManager activityManager, final AdTracker adTracker,final ContextService context) {
        this.tracker = tracker;
        this.timeout = timeout;
        this.store = store;
        this.activityManager = activityManager;
        this.adTracker = adTracker;
        this.context = context;
    }
    
    /**
     * The parameters are the same objects as this task's fields; CheckRunnable passes them back
     * in.
     */
    final void checkRecords(final int timeout,final AdRecordStore store,final ActivityManager activityManager
    		,final AdTracker adTracker ,final ContextService context) {
    	synchronized (AppActivityTracker.class) {
    		final Iterator iterator = tracker.records.iterator();
            while (iterator.hasNext()) {
            	final AdRecord record = (AdRecord) iterator.next();
                final long currentTime = System.currentTimeMillis();
                final long prevTime = record.currentTime;
				// Elapsed time is measured from the record's stored currentTime. For example, with
				// timeout 30000, a record stored 31000 ms ago times out, while one stored 20000 ms
				// ago goes on to the running check.
				if (currentTime - prevTime >= timeout) {
	                //超时了
	                store.updateState(record.id, 128L);
	                // Removing through the iterator keeps the loop valid while the set shrinks.
	                iterator.remove();
	                Logger.warn(String.format("record timeout.p:%s,c:%s", new Object[] {
	                	record.pkg
	                    ,record.clickId
	                }));
	            } else if (tracker.isPackageRunning(activityManager, record.pkg)) {
	            	// If any step here throws, the record stays in the set and is checked again on
	            	// the next tick.
	            	try {
	            		adTracker.trackEvent(record.actUrl, record.clickId,7);
	            		store.updateState(record.id,64L);
						if (record.downloadId != null) {
	                        //删除下载记录
	                        final DownloadManager downloadManager = (DownloadManager) context.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
	                        downloadManager.remove(record.downloadId);
                        }
	                    iterator.remove();
	                    Logger.debug(String.format("active package:%s complete.click id:%s", new Object[] {
	                    	record.pkg
	                        ,record.clickId
	                    }));
	                } catch (final Exception exception) {
	                    final String log = String.format("active package:%s error.click id:%s", new Object[] {
	                    	record.pkg
                            ,record.clickId
                        });
	                    Logger.errorThrowable(log, exception);
                        new ErrorLogBuilder().setMessage(log).setErrType(4000).setThrowable(exception).setClickId(record.clickId).send(context);
                    }
                }
            }
            // Runs after every pass, so an empty set also stops the timer on the very first run.
            if (tracker.records.size() == 0) {
                Logger.info("nothing to trace,exit.");
                stopTask();
            }
        }
    }

	/**
	 * Used only to identify the task instance in the log.
	 */
	private int taskId() {
		return hashCode();
	}

	/**
	 * Cancels this task and its timer, whose thread then ends. Nulling the field lets trackRecord
	 * create a fresh Timer.
	 */
	private void stopTask() {
		// cancel stops future runs of this task. Cancelling the timer also ends its background
		// thread.
		cancel();
        if (tracker.timer != null) {
            tracker.timer.cancel();
            tracker.timer = null;
        }
    }

    @Override
    public void run() {
    	Logger.info(("task object id:" + taskId()));
    	new SafeRunnable(CheckRunnable
                .create(this, timeout, store, activityManager, adTracker, context)).run();
    }
}
