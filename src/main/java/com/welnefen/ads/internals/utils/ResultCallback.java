/*
 * Single-method callback whose onResult receives an ErrorInfo.
 */
package com.welnefen.ads.internals.utils;

public interface ResultCallback {
    void onResult(ErrorInfo errorInfo);
}
