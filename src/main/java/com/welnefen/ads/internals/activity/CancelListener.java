/*
 * Cancel listener that cancels the captured JsResult through AdChromeClient.cancelResult when the
 * confirm dialog is cancelled instead of answered.
 */
package com.welnefen.ads.internals.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class CancelListener implements DialogInterface.OnCancelListener {
    private final JsResult result;

    private CancelListener(JsResult result) {
        this.result = result;
    }

    public static DialogInterface.OnCancelListener create(JsResult result) {
        return new CancelListener(result);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AdChromeClient.cancelResult(result, dialog);
    }
}
