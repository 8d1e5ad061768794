/*
 * Carries out the action behind a click on an ad. onClick first checks for a network, schedules
 * click tracking through AdTracker, then posts a ClickRunnable through the context service, which
 * later calls performClick. performClick picks one of three paths by the click type: a direct
 * download, an SDK page activity, or a browser view intent. Any exception on these paths reaches
 * the listener as ErrorInfo 207, is logged, and is sent as error type 3000. setContextService and
 * setAdCreationData must run before onClick, and setExtras must run before the download-page path.
 */
package com.welnefen.ads.internals.click;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.welnefen.ads.internals.activity.AdLauncher;
import com.welnefen.ads.internals.download.AdAction;
import com.welnefen.ads.internals.download.AppDownloader;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.AdTracker;
import com.welnefen.ads.internals.device.DeviceInfo;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.model.LaunchMode;
import com.welnefen.ads.internals.request.ClickUrlBuilder;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.ErrorInfo;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.ResultCallback;
import com.welnefen.ads.internals.utils.StringUtils;
import com.welnefen.ads.internals.utils.network.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import lombok.SneakyThrows;

public class ClickActionHandler implements ServiceAware {
    /**
     * Only the SHOW_WHEN_LOCKED key is read, and openDownloadPage calls containsKey on this map
     * without a null check.
     */
    private Map extras;
    private AdCreationData creationData;
    /**
     * Optional; it is null-checked here, and ClickResultReceiver is only created when it is set,
     * so the receiver can call it directly.
     */
    ResultCallback listener;
    /**
     * Supplies services, the Android context, the current Activity, receiver registration and
     * posting of runnables.
     */
    ContextService context;

    /**
     * The downloader gets the creation data before handleClick, which receives clickUrl as
     * rewritten by ClickUrlBuilder.
     */
    private void downloadDirectly() throws NoSuchAlgorithmException {
        AppDownloader downloader = context.getService(AppDownloader.class);
        downloader.setAdCreationData(creationData);
        ClickUrlBuilder clickUrlBuilder = context.getService(ClickUrlBuilder.class);
        String url = clickUrlBuilder.buildUrl(creationData.clickUrl);
        downloader.handleClick(url);
    }

    // Maps the downloader's resolved action to the code passed to the page as "ds".
    @SneakyThrows
    private int getActionCode() {
        AppDownloader downloader = context.getService(AppDownloader.class);
        downloader.setAdCreationData(creationData);
        AdAction action = downloader.resolveAction();
        switch (action) {
            case Open:
                return 2;
            case Download:
                return 1;
            case Install:
                return 3;
            default:
                // SneakyThrows lets this checked exception escape undeclared, so it reaches
                // performClick's catch and becomes a 207 result. For example, resolveAction
                // returning Install gives ds = 3.
                throw new Exception("bad action:" + action.name());
        }
    }

    private void openUrl() throws UnsupportedEncodingException, MalformedURLException {
        final LaunchMode launchMode = creationData.launchMode;
        // With the Sdk launch mode, a Page click goes to the same in-SDK page as DownloadPage
        // instead of the browser.
        if (launchMode == LaunchMode.Sdk) {
            openDownloadPage();
        } else {
            UrlBuilder builder = new UrlBuilder(creationData.clickUrl);
            // Adds ld_type = 2 and a sid flag to the ad's click URL before it is opened.
            builder.addParam("ld_type", 2).addFlag("sid");
            String url = builder.build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.getContext().startActivity(intent);
        }
    }

    private void openDownloadPage() {
        Intent intent = new Intent();
        SdkConfig sdkConfig = context.getService(SdkConfig.class);
        intent.setClass(context.getContext(), sdkConfig.config.pageActivityClass);
        intent.putExtra("adCreationData", creationData);
        // Needs an Activity known to the context service; a failed lookup or cast throws, and
        // performClick catches it.
        intent.putExtra("parentWindowFlags", ((Activity) context.lookup(Activity.class)).getWindow().getAttributes().flags);
        if(extras.containsKey("SHOW_WHEN_LOCKED")) {
            intent.putExtra("showWhenLocked", true);
        }
        // The ds code is only sent when the ad names a package, since it comes from the
        // downloader's action for that package.
        if (!StringUtils.isEmpty(creationData.packageName)){
            intent.putExtra("ds", getActionCode());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The receiver's hashCode is sent as receiverId so the receiver can ignore broadcasts
        // meant for other clicks. The receiver unregisters itself on PAGE_FINISH or
        // PAGE_CREATE_FAILED.
        if (listener != null) {
            ClickResultReceiver clickResultReceiver = new ClickResultReceiver(this);
            intent.putExtra("receiverId", clickResultReceiver.hashCode());

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.welnefen.ads.internals.adactions.page.SHARE_SUCCEED");
            intentFilter.addAction("com.welnefen.ads.internals.adactions.page.SHARE_FAILED");
            intentFilter.addAction("com.welnefen.ads.internals.adactions.page.PAGE_CREATE");
            intentFilter.addAction("com.welnefen.ads.internals.adactions.page.PAGE_CREATE_FAILED");
            intentFilter.addAction("com.welnefen.ads.internals.adactions.page.PAGE_FINISH");
            context.registerReceiver(clickResultReceiver, intentFilter);
        }
        context.getService(AdLauncher.class).launch(intent);
    }

    final void performClick() {
        try {
            // The switch has no default, so any other click type does nothing and reports nothing.
            switch (creationData.clickType) {
                case DirectDownload:
                    downloadDirectly();
                    return;
                case DownloadPage:
                    openDownloadPage();
                    return;
                case Page:
                    openUrl();
                    return;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onResult(new ErrorInfo(207).setMessage(e.getMessage()));
            }
            Logger.errorThrowable("ad click action error.",e);
            new ErrorLogBuilder().setErrType(3000).setThrowable(e).setCreationData(creationData).setMessage("ad click action error.").send(context);
        }
    }

    public void setListener(ResultCallback callback) {
        listener = callback;
    }

    public void setExtras(Map map) {
        extras = map;
    }

    public void onClick() {
        DeviceInfo deviceInfo = context.getService(DeviceInfo.class);
        deviceInfo.load(2);
        // A null network extra counts as no network. The listener gets 207, and no click is
        // tracked or performed.
        if (deviceInfo.getNetworkExtra() == null) {
            if (listener != null) {
                listener.onResult(new ErrorInfo(207).setMessage("无网络"));
            }
            Logger.warn("onClick error.no network.");
            return;
        }
        AdTracker adTracker = context.getService(AdTracker.class);
        adTracker.setAdCreationData(creationData);
        // Tracking is scheduled before the action is posted, so the click is recorded even if
        // performClick then fails.
        adTracker.scheduleClick();
        context.post(ClickRunnable.create(this));
    }

    public void setAdCreationData(AdCreationData data) {
        this.creationData = data;
    }

    @Override
    public void setContextService(ContextService service) {
        context = service;
    }
}
