/*
 * Runnable that builds the window ad page when run, so that AdLauncher can post page creation to
 * the main thread.
 */
package com.welnefen.ads.internals.activity;

final class DialogShowRunnable implements Runnable {

	private final WindowAdPage dialog;
	
	private DialogShowRunnable(WindowAdPage d) {
		this.dialog = d;
	}
	
	public static Runnable create(WindowAdPage d) {
		return new DialogShowRunnable(d);
	}
	
	@Override
	public void run() {
		this.dialog.create();
	}
}
