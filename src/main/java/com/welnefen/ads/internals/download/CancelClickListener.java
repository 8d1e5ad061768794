/*
 * Click listener for the confirm dialog's negative button; it forwards each click to the dialog's
 * onNegative, which dismisses the dialog and reports a cancel.
 */
package com.welnefen.ads.internals.download;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private final DownloadConfirmDialog owner;

	private CancelClickListener(DownloadConfirmDialog owner) {
		this.owner = owner;
	}

	public static DialogInterface.OnClickListener create(
			DownloadConfirmDialog owner) {
		return new CancelClickListener(owner);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onNegative(dialog, which);
	}
}
