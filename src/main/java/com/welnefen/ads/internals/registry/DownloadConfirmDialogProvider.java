/*
 * Stateless singleton that builds a new DownloadConfirmDialog on every provide call, bound to
 * whatever context the getService caller passed, since that context goes straight into the
 * dialog's constructor.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;

import com.welnefen.ads.internals.download.DownloadConfirmDialog;

final class DownloadConfirmDialogProvider
        implements ServiceProvider
{
    private static final DownloadConfirmDialogProvider INSTANCE = new DownloadConfirmDialogProvider();

    private DownloadConfirmDialogProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return new DownloadConfirmDialog(context);
    }
}
