/*
 * Asks ActivityManager whether a test monkey is currently driving the UI.
 */
package com.welnefen.ads.internals.detection;

import android.app.ActivityManager;

public class MonkeyDetector {
    public static  boolean isUserAMonkey(){
       return ActivityManager.isUserAMonkey();
    }
}
