package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Stateless shared provider; it builds a new ReportSender on every call and ignores the context.
 */
final class ReportSenderProvider
        implements ServiceProvider
{
    private static final ReportSenderProvider INSTANCE = new ReportSenderProvider();

    private ReportSenderProvider()
    {
    }

    public static ServiceProvider getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object provide(Context context)
    {
        return ServiceRegistry.newReportSender(context);
    }
}
