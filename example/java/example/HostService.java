package example;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/**
 * The host's Service: it asks the SDK for bridge id 5 and forwards its lifecycle to it.
 */
public class HostService extends Service {
    private Map bridge;

    @Override
    public void onCreate() {
        super.onCreate();
        bridge = (Map) HostApp.sdk.get(new Object[]{5, this});
        bridge.get(new Object[]{5});
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return (Integer) bridge.get(new Object[]{4, intent, flags, startId});
    }

    @Override
    public IBinder onBind(Intent intent) {
        return (IBinder) bridge.get(new Object[]{1, intent});
    }

    @Override
    public void onDestroy() {
        bridge.get(new Object[]{6});
        super.onDestroy();
    }
}
