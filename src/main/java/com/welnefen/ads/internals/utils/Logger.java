/*
 * Static logging wrapper that writes under the tag _ST only while the public enabled flag is true;
 * the flag starts false.
 */
package com.welnefen.ads.internals.utils;

import android.util.Log;

public class Logger {
    public static boolean enabled;

    public static void debug(String log) {
        if (isEnabled()) {
            Log.d("_ST", log);
        }
    }

    public static void info(String log) {
        if (isEnabled()) {
            Log.i("_ST", log);
        }
    }

    public static void warn(String log) {
        if (isEnabled()) {
            Log.w("_ST", log);
        }
    }

    public static void error(String log) {
        if (isEnabled()) {
            Log.e("_ST", log);
        }
    }

    private static boolean isEnabled() {
        return enabled;
    }

    public static void warnThrowable(String message, Throwable t) {
        if (isEnabled()) {
            // This Log.w overload takes the message as its tag, so these entries do not carry the
            // _ST tag.
            Log.w(message, t);
        }
    }

    public static void errorThrowable(String message, Throwable t) {
        if (isEnabled()) {
            Log.e("_ST", message, t);
        }
    }
}
