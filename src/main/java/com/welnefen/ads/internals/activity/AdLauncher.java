/*
 * Opens an ad landing page from an intent, preferring a real Activity and falling back to a
 * window-based page built on the main thread. launch is the entry point and showInDialog handles
 * the fallback. Both need setContextService to have been called first.
 */
package com.welnefen.ads.internals.activity;

import android.content.Intent;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.socialshare.SocialShareManager;
import com.welnefen.ads.internals.utils.Logger;

public class AdLauncher implements ServiceAware {

    private ContextService serviceContext;

    private void showInDialog(Intent intent) {
        SocialShareManager shareManager = serviceContext.getService(SocialShareManager.class);
        // Turns off the ON_ACTIVITY_RESULT share feature before the window page is built, since
        // this path starts no Activity.
        shareManager.excludeFeature("ON_ACTIVITY_RESULT");

        final WindowAdPage page = serviceContext.getService(WindowAdPage.class);
        page.setIntent(intent);
        // Page creation is posted to the main thread, because Android view work must run there.
        serviceContext.runOnMainThread(DialogShowRunnable.create(page));
    }

    public void launch(Intent intent) {
        SdkConfig sdkConfig = serviceContext.getService(SdkConfig.class);
        // The activity is tried only when the NO_ACTIVITY flag is absent and pageActivityClass is
        // set. Otherwise, or if startActivity throws, the window page is used.
        if (!sdkConfig.config.extras.containsKey("NO_ACTIVITY") && sdkConfig.config.pageActivityClass != null) {
            try {
                serviceContext.getContext().startActivity(intent);
                return;

            } catch (Throwable e) {
                String msg = "unable start landing page activity,retry use window manager:" + e.getMessage();
                Logger.warnThrowable(msg, e);
                ErrorLogBuilder builder = new ErrorLogBuilder();
                // The failure is reported with error type 5000, then control falls through to the
                // window page.
                builder.setMessage(msg).setThrowable(e).setErrType(5000).send(serviceContext);
            }
        }
        showInDialog(intent);
    }

    @Override
    public void setContextService(ContextService serviceContext) {
        this.serviceContext = serviceContext;
    }

}
