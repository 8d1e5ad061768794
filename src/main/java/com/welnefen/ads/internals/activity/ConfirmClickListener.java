/*
 * Dialog button listener that confirms the captured JsResult through
 * AdChromeClient.confirmOnClick. It is the confirm dialog's positive button, so the page's
 * confirm() returns true.
 */
package com.welnefen.ads.internals.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    private ConfirmClickListener(JsResult result) {
        this.result = result;
    }

    public static DialogInterface.OnClickListener create(JsResult result) {
        return new ConfirmClickListener(result);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdChromeClient.confirmOnClick(result, dialog, which);
    }
}
