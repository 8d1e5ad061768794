/*
 * Exposes an SdkComponent as a bridge object: invoke decodes function ids 1 to 6 into bind,
 * unbind, rebind, start-command, create and destroy calls, and each is forwarded to the wrapped
 * delegate. Bind, unbind and start-command return the delegate's value boxed; the other ids, and
 * unknown ids after logging, return null.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Intent;
import android.os.IBinder;

import com.welnefen.ads.internals.core.SdkComponent;
import com.welnefen.ads.internals.utils.BridgeBase;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.VarArgs;

class ServiceCallbackProxy extends BridgeBase implements SdkComponent {

    /**
     * Must be non-null, because every forwarding method dereferences it.
     */
    private final SdkComponent delegate;

    ServiceCallbackProxy(SdkComponent delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(int funcId, VarArgs varArgs) {
        switch (funcId) {
            case 1:
                return onBind((Intent) varArgs.get(0));
            case 2:
                return onUnbind((Intent) varArgs.get(0));
            case 3:
                onRebind((Intent) varArgs.get(0));
                break;
            case 4:
                // flags and startId arrive boxed and are unboxed here, so both must be non-null
                // Integers.
                return onStartCommand((Intent) varArgs.get(0),
                        (Integer) varArgs.get(1), (Integer) varArgs.get(2));
            case 5:
                onCreate();
                break;
            case 6:
                onDestroy();
                break;
            default:
                Logger.warnThrowable("unknown fundId:" + funcId, new Throwable());
                break;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return delegate.onBind(intent);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        delegate.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return delegate.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return delegate.onUnbind(intent);
    }
}
