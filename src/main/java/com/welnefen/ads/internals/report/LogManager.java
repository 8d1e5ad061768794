/*
 * Turns an ErrorLogBuilder into a form-encoded POST to serverUrl + "/log". send reads SdkConfig on
 * the caller's thread, then hands post to contextService.runOnNewThread inside a Runnable.
 * contextService must be set through setContextService before send, which dereferences it at once.
 */
package com.welnefen.ads.internals.report;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.network.FormBody;
import com.welnefen.ads.internals.utils.network.HttpClient;
import com.welnefen.ads.internals.utils.network.HttpRequest;
import com.welnefen.ads.internals.utils.network.HttpResponse;
import com.welnefen.ads.internals.utils.network.RequestOptions;

/**
 * Posts error reports to the ad server off the calling thread; a failed post is only logged.
 */
public class LogManager implements ServiceAware {
    /**
     * Set only by setContextService; null until then.
     */
    private ContextService contextService;

    public void send(final ErrorLogBuilder log) {
        // SdkConfig is fetched before the work is handed off, so a failure of this lookup reaches
        // the caller, where ErrorLogBuilder.send catches it.
        final SdkConfig sdkConfig = contextService.getService(SdkConfig.class);
        contextService.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                post(sdkConfig, log);
            }
        });
    }

    private static void post(SdkConfig sdkConfig, ErrorLogBuilder log) {
        try {
            // These names are the server's parameter names. adId is null when no AdCreationData
            // was set, and stack is null without a throwable. ClickTest reads type, adId and
            // message back from the /log request.
            FormBody form = new FormBody()
                    .addParam("app", sdkConfig.config.appId)
                    .addParam("type", log.errType)
                    .addParam("message", log.message)
                    .addParam("clickId", log.clickId)
                    .addParam("shareId", log.shareId)
                    .addParam("adId", log.creationData == null ? null : log.creationData.adId)
                    .addParam("stack", log.stackTrace());
            HttpRequest request = new HttpRequest().setMethod("POST").setUrl(sdkConfig.config.serverUrl + "/log")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.body = form.buildBody();
            // The timeout is ten seconds, and there is no retry. Any status other than 200 is only
            // logged.
            HttpResponse response = new HttpClient().execute(request, new RequestOptions().timeout(10000));
            if (response.statusCode != 200) {
                Logger.warn("error log refused:" + response.statusCode);
            }
        } catch (Throwable e) {
            // Catches everything, including network and configuration errors, so that nothing
            // escapes the worker thread; the report is best effort.
            Logger.warnThrowable("error log not sent.", e);
        }
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
    }
}
