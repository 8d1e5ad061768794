package com.welnefen.ads.internals.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The lifecycle of a page Activity, as the host forwards it and as the SDK calls back.
 */
public interface ActivityState {
    void onCreate(Bundle savedInstanceState, ActivityState callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
