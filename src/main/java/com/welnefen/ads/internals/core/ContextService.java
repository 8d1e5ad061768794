/*
 * Bundles what SDK code needs for one Context: that context, services from the ServiceFactory,
 * ways to run tasks on the main thread, a new thread or a shared worker, plus broadcast receivers
 * and a key-value store. Every task is wrapped in SafeRunnable, so a task that throws is logged
 * and does not crash the thread. The registry creates one instance per context. onDestroy
 * unregisters every receiver still tracked, clears the values and removes the instance from the
 * registry, so a later lookup builds a fresh one.
 */
package com.welnefen.ads.internals.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The per-context toolbox: the context, services from the registry, threads, receivers and plain
 * values. onDestroy drops the receivers and values and forgets this context.
 */
public class ContextService {
    /**
     * A single static worker is shared by every ContextService, so tasks from all contexts run one
     * at a time in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final ServiceFactory serviceFactory;
    private final ContextServiceRegistry registry;
    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List receivers = new ArrayList();
    private final Map values = new HashMap();

    ContextService(Context context, ServiceFactory serviceFactory, ContextServiceRegistry registry) {
        this.context = context;
        this.serviceFactory = serviceFactory;
        this.registry = registry;
    }

    public Context getContext() {
        return context;
    }

    public <T> T getService(Class<T> serviceClass) {
        return serviceFactory.getInstance(context, serviceClass);
    }

    /**
     * The context as the given type, or null when it is not one.
     */
    public <T> T lookup(Class<T> type) {
        return type.isInstance(context) ? type.cast(context) : null;
    }

    public void runOnMainThread(Runnable action) {
        // On the main thread the action runs at once and synchronously. From any other thread it
        // is queued on the main thread instead.
        if (ContextServiceRegistry.isMainThread()) {
            new SafeRunnable(action).run();
        } else {
            post(action);
        }
    }

    public void runOnNewThread(Runnable action) {
        new Thread(new SafeRunnable(action)).start();
    }

    /**
     * Runs the action later on the main thread, even when called from it.
     */
    public void post(Runnable action) {
        mainHandler.post(new SafeRunnable(action));
    }

    /**
     * Runs the action on the SDK's background worker, one task after another.
     */
    public void execute(Runnable action) {
        executor.execute(new SafeRunnable(action));
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 on, a receiver must declare whether it is exported. This code registers it
        // as exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        synchronized (receivers) {
            // The receiver is tracked only after registration succeeds, so that onDestroy can
            // unregister every receiver still held.
            receivers.add(receiver);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            // A receiver that this service never registered, or already removed, is ignored, so
            // the context is never asked to unregister it twice.
            if (!receivers.remove(receiver)) {
                return;
            }
        }
        context.unregisterReceiver(receiver);
    }

    public Object getValue(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public void setValue(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public void onDestroy() {
        List left;
        synchronized (receivers) {
            // The list is copied and cleared under the lock, and the receivers are unregistered
            // outside it.
            left = new ArrayList(receivers);
            receivers.clear();
        }
        for (Object receiver : left) {
            context.unregisterReceiver((BroadcastReceiver) receiver);
        }
        synchronized (values) {
            values.clear();
        }
        // After this call the registry no longer returns this instance, and the next
        // getContextService for the same context creates a new one.
        registry.remove(context);
    }
}
