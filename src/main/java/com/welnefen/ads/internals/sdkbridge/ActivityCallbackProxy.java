/*
 * Exposes an ActivityState as a bridge object: invoke decodes a numeric function id and its
 * VarArgs into the matching lifecycle call, and each interface method forwards straight to the
 * wrapped delegate. Id 1 turns a map argument into an ActivityCallbackAdapter, the reverse of what
 * that adapter does with its own peer state. Only id 8 yields a value; every other id, unknown
 * ones included, returns null.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.utils.BridgeBase;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.VarArgs;

import java.util.Map;

class ActivityCallbackProxy extends BridgeBase implements ActivityState {

    /**
     * Must be non-null, because every forwarding method dereferences it.
     */
    private final ActivityState delegate;

    ActivityCallbackProxy(ActivityState delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(int funcId, VarArgs varArgs) {
        switch (funcId) {
            case 1:
                // The second argument arrives as a callback map and is wrapped so that the
                // delegate sees an ActivityState; a null map is passed on as null.
                Map peer = (Map) varArgs.get(1);
                onCreate((Bundle) varArgs.get(0), peer == null ? null : new ActivityCallbackAdapter(peer));
                break;
            case 2:
                onDestroy();
                break;
            case 3:
                onStart();
                break;
            case 4:
                onStop();
                break;
            case 5:
                onPause();
                break;
            case 6:
                onResume();
                break;
            case 7:
                // The request and result codes arrive boxed and are unboxed to int here, so a null
                // in either position throws NullPointerException.
                delegate.onActivityResult((Integer) varArgs.get(0), (Integer) varArgs.get(1), (Intent) varArgs.get(2));
                break;
            case 8:
                // The delegate's boolean is autoboxed and returned as the Object result of invoke,
                // the only case that returns a value.
                return onKeyDown((Integer) varArgs.get(0), (KeyEvent) varArgs.get(1));
            case 9:
                onBackPressed();
                break;
            default:
                // An unknown id is logged with a fresh Throwable to capture the calling stack,
                // then falls through to return null.
                Logger.warnThrowable("unknown funcId:" + funcId, new Throwable());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle, ActivityState activityState) {
        delegate.onCreate(bundle, activityState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return delegate.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }
}
