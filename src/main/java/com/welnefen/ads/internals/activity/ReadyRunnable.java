/*
 * Runnable that calls onReady on the captured PageService. AdWebView.webShow posts it to the main
 * thread, where AdPageLayout hides its loading overlay.
 */
package com.welnefen.ads.internals.activity;

final class ReadyRunnable implements Runnable {

    private final PageService listener;

    private ReadyRunnable(PageService listener) {
        this.listener = listener;
    }

    public static Runnable create(PageService listener) {
        return new ReadyRunnable(listener);
    }

    @Override
    public void run() {
        listener.onReady();
    }
}
