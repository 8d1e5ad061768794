/*
 * Acts as the page Activity that the SDK starts. It obtains bridge id 4 from HostApp.sdk in
 * onCreate and forwards every lifecycle callback, activity result, key event and back press to
 * that bridge as an Object[] with a numeric code. The SDK answers back through a Callback map.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The host's page Activity: it asks the SDK for bridge id 4 and forwards its lifecycle to it.
 */
public class HostActivity extends Activity {
    /**
     * This field is set in onCreate. Every other override relies on it, so none of them may run
     * before onCreate.
     */
    private Map bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = (Map) HostApp.sdk.get(new Object[]{4, this});
        // Code 1 is create, carrying the saved state (null on a first launch) and the callback
        // map.
        bridge.get(new Object[]{1, savedInstanceState, new Callback()});
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The codes are start 3, resume 6, pause 5, stop 4, destroy 2, result 7, key 8 and back 9.
        bridge.get(new Object[]{3});
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.get(new Object[]{6});
    }

    @Override
    protected void onPause() {
        // On the way down the bridge is told before super runs, the reverse of the way up.
        bridge.get(new Object[]{5});
        super.onPause();
    }

    @Override
    protected void onStop() {
        bridge.get(new Object[]{4});
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        bridge.get(new Object[]{2});
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        bridge.get(new Object[]{7, requestCode, resultCode, data});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bridge must return a Boolean here. When it returns false, the key goes to the
        // Activity's default handling.
        return (Boolean) bridge.get(new Object[]{8, keyCode, event}) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the page finishes is left to the bridge.
        bridge.get(new Object[]{9});
    }

    /**
     * The SDK's calls back into the host: a key it did not take is left to the Activity.
     */
    static class Callback extends AbstractMap {
        @Override
        public Object get(Object key) {
            // Key 8 answers false so that a key event the SDK passes back is not treated as
            // handled. Every other call returns null.
            return ((Integer) ((Object[]) key)[0]) == 8 ? Boolean.FALSE : null;
        }

        @Override
        public Set entrySet() {
            // With no entries, the map looks empty to size, iteration and equals; only get carries
            // behaviour.
            return Collections.emptySet();
        }
    }
}
