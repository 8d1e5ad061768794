/*
 * Wraps a ClickActionHandler so that its performClick can be posted and run as a Runnable.
 */
package com.welnefen.ads.internals.click;

final class ClickRunnable implements Runnable {
    private final ClickActionHandler owner;

    private ClickRunnable(final ClickActionHandler owner) {
        this.owner = owner;
    }

    public static Runnable create(final ClickActionHandler owner) {
        return new ClickRunnable(owner);
    }

    @Override
    public void run() {
        owner.performClick();
    }
}
