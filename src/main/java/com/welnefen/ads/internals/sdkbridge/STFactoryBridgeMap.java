/*
 * Entry point of the bridge: invoke maps numeric function ids to SdkBridgeApi calls on a lazily
 * created SdkBridgeImpl. Id 1 must come first, because it creates the implementation and
 * initializes it; every other known id throws a RuntimeException until then. Ids 4 and 5 return
 * bridge objects for an activity or a service, the other ids return null, and unknown ids are only
 * logged.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.annotation.Keep;

import com.welnefen.ads.internals.utils.BridgeBase;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.VarArgs;

import java.util.Map;

@Keep
public class STFactoryBridgeMap extends BridgeBase {

    /**
     * Created on the first id 1 call and kept afterwards, so repeated init calls reach the same
     * instance, which reports its own already-initialized error.
     */
    private SdkBridgeApi bridge;


    /**
     * Synchronized so that two concurrent init calls cannot both see null and create two
     * implementations.
     */
    private synchronized void initFromArgs(VarArgs args) {
        if (bridge == null) {
            bridge = new SdkBridgeImpl();
        }
        bridge.initSdk((Context) args.get(0), (Map) args.get(1));
    }

    private void checkInitialized() {
        if (bridge == null) {
            throw new RuntimeException("sdk not init yet.");
        }
    }

    // Dispatches a bridge call by its function id.
    @Override
    public Object invoke(int funcId, VarArgs varArgs) {
        switch (funcId) {
            case 1:
                initFromArgs(varArgs);
                break;
            case 2:
                checkInitialized();
                bridge.destroyActivity((Activity) varArgs.get(0), (Map) varArgs.get(1));
                break;
            case 3:
                checkInitialized();
                bridge.loadAds((Activity) varArgs.get(0), (Map) varArgs.get(1));
                break;
            case 4:
                checkInitialized();
                return bridge.activityBridge((Activity) varArgs.get(0));
            case 5:
                checkInitialized();
                return bridge.serviceBridge((Service) varArgs.get(0));
            case 6:
                checkInitialized();
                bridge.shareTo((Context) varArgs.get(0), varArgs.get(1), (Map) varArgs.get(2));
                break;
            case 7:
                checkInitialized();
                bridge.addProperties((Context) varArgs.get(0), (Map) varArgs.get(1), (Map) varArgs.get(2));
                break;
            default:
                Logger.warnThrowable(String.format("unknown funcId:%s", funcId), new Throwable());
        }
        return null;
    }
}
