/*
 * Dialog button listener that cancels the captured JsResult through AdChromeClient.cancelOnClick.
 * It is the confirm dialog's neutral button, so the page's confirm() returns false.
 */
package com.welnefen.ads.internals.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    private CancelClickListener(JsResult result) {
        this.result = result;
    }

    public static DialogInterface.OnClickListener create(JsResult result) {
        return new CancelClickListener(result);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdChromeClient.cancelOnClick(result, dialog, which);
    }
}
