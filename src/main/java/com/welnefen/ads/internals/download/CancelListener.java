/*
 * Passes a dialog's cancel event to the owning DownloadConfirmDialog's onCancel, so the dialog can
 * register as its own cancel listener through create.
 */
package com.welnefen.ads.internals.download;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    private final DownloadConfirmDialog owner;

    private CancelListener(final DownloadConfirmDialog owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnCancelListener create(final DownloadConfirmDialog owner) {
        return new CancelListener(owner);
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        owner.onCancel(dialogInterface);
    }
}
