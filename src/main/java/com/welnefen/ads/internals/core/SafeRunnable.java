package com.welnefen.ads.internals.core;

import com.welnefen.ads.internals.utils.Logger;

/**
 * Runs a task and logs what it throws instead of letting it reach the thread.
 */
public class SafeRunnable implements Runnable {
    private final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable e) {
            Logger.errorThrowable("task error:" + e.getMessage(), e);
        }
    }
}
