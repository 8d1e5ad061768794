/*
 * Delegate that drives an ad landing page inside a host Activity taken from the service context.
 * onCreate prepares the intent and window, then calls the base create() to build the page. Each
 * later lifecycle event is forwarded to the ActivityState callback supplied at creation. Back
 * presses and close requests finish the host Activity, and onDestroy notifies the callback before
 * the base teardown. onCreate must run before any other method, because it sets the activity and
 * callback fields they all use.
 */
package com.welnefen.ads.internals.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.welnefen.ads.internals.core.ActivityState;

public class AdActivity extends BaseAdActivity implements ActivityState {

    private Activity activity;
    private Bundle savedState;
    private ActivityState callback;

    @Override
    public void showContent() {
        activity.setContentView(page);
    }

    @Override
    public void initShare() {
        shareBridge.onCreate(savedState, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ActivityState callback) {
        this.savedState = savedInstanceState;
        this.activity = (Activity) serviceContext.getContext();
        // Lets the intent unmarshal Parcelable extras with this class's loader, which create()
        // needs when it reads adCreationData.
        this.activity.getIntent().setExtrasClassLoader(getClass().getClassLoader());

        if (activity.getIntent().hasExtra("showWhenLocked")) {
            // for lock-screen
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // The callback is stored only after its own onCreate returns but before create(), because
        // create() calls initShare(), which passes this field on.
        callback.onCreate(savedInstanceState, null);
        this.callback = callback;
        create();
    }

    @Override
    protected Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        page.onActivityResult(requestCode, resultCode, data);
        shareBridge.onActivityResult(requestCode, resultCode, data);
        callback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        activity.finish();
        callback.onBackPressed();
    }

    @Override
    public void onClose() {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        callback.onDestroy();
        destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return callback.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        callback.onPause();
    }

    @Override
    public void onResume() {
        callback.onResume();
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onStop() {
        callback.onStop();
    }

}
