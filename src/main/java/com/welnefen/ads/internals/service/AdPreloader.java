package com.welnefen.ads.internals.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkComponent;
import com.welnefen.ads.internals.core.ServiceAware;

/**
 * The host Service's side of the SDK: its creation starts the ad service, and the other calls
 * answer as a plain Service does.
 */
public class AdPreloader implements SdkComponent, ServiceAware {
    private ContextService contextService;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        contextService.getService(AdService.class).onCreate();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
    }
}
