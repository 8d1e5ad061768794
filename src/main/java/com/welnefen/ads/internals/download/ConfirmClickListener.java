/*
 * Click listener for the confirm dialog's positive button. It holds the network code chosen when
 * the dialog was configured and passes it, with the click, to the dialog's onConfirm.
 */
package com.welnefen.ads.internals.download;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	private final DownloadConfirmDialog owner;
	private final int network;

	private ConfirmClickListener(DownloadConfirmDialog owner, int network) {
		this.owner = owner;
		this.network = network;
	}

	public static DialogInterface.OnClickListener create(DownloadConfirmDialog owner,
			int network) {
		return new ConfirmClickListener(owner, network);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onConfirm(network, dialog, which);
	}
}
