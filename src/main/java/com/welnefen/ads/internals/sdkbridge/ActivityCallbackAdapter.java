/*
 * Presents a callback map as an ActivityState: each lifecycle method is forwarded to a KeyedLookup
 * over that map under a fixed numeric id (1 create, 2 destroy, 3 start, 4 stop, 5 pause, 6 resume,
 * 7 activity result, 8 key down, 9 back). These ids match the cases that
 * ActivityCallbackProxy.invoke decodes, so the two classes can wrap each other across the bridge.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.utils.KeyedLookup;

import java.util.Map;

class ActivityCallbackAdapter implements ActivityState {

    private final KeyedLookup dispatcher;

    public ActivityCallbackAdapter(Map callback) {
        dispatcher = new KeyedLookup(callback);
    }

    @Override
    public void onCreate(Bundle bundle, ActivityState activityState) {
        // A non-null peer state is wrapped in an ActivityCallbackProxy, so the map side receives
        // an invokable bridge object; a null peer is passed on as null.
        ActivityCallbackProxy proxy = null;
        if (activityState != null) {
            proxy = new ActivityCallbackProxy(activityState);
        }
        dispatcher.lookup(1, bundle, proxy);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatcher.lookup(7, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        dispatcher.lookup(9);
    }

    @Override
    public void onDestroy() {
        dispatcher.lookup(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lookup result is cast to Boolean and unboxed, so the map side must return a Boolean
        // for id 8; a null result throws NullPointerException.
        return (Boolean) dispatcher.lookup(8, keyCode, event);
    }

    @Override
    public void onPause() {
        dispatcher.lookup(5);
    }

    @Override
    public void onResume() {
        dispatcher.lookup(6);
    }

    @Override
    public void onStart() {
        dispatcher.lookup(3);
    }

    @Override
    public void onStop() {
        dispatcher.lookup(4);
    }
}
