package com.welnefen.ads.internals.core;

import android.content.Intent;
import android.os.IBinder;

/**
 * The lifecycle of the host's Service, as the host forwards it.
 */
public interface SdkComponent {
    IBinder onBind(Intent intent);

    void onCreate();

    void onDestroy();

    void onRebind(Intent intent);

    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnbind(Intent intent);
}
