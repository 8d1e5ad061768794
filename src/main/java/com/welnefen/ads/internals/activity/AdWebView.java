/*
 * WebView for the ad landing page that exposes a JavaScript bridge named "stads". Through it, page
 * script can start an app download, request a share, read a device identifier, launch a messaging
 * app, and signal that the page is shown. Its package-private fields are shared with
 * AdChromeClient, and onActivityResult completes the file chooser callbacks that class stores.
 * Bridge calls do not arrive on the main thread, so UI work is posted through
 * serviceContext.runOnMainThread and download work through serviceContext.execute. Call
 * setContextService and setPageService before initWebView, and initWebView before loading a URL.
 */
package com.welnefen.ads.internals.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.DeviceInfo;
import com.welnefen.ads.internals.download.AppDownloader;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.socialshare.ShareContent;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.StringUtils;

import java.util.UUID;

public class AdWebView extends WebView implements DownloadListener, ServiceAware {
    private PageService pageService;
    /**
     * currentUrl and pageUrl are not assigned in this class. They are read for error reports,
     * downloads and sharing.
     */
    String currentUrl;
    String pageUrl;
    ContextService serviceContext;
    /**
     * These pending file chooser callbacks are set by AdChromeClient.chooseFile. onActivityResult
     * answers uriCallback first when it is non-null, otherwise uriArrayCallback.
     */
    ValueCallback uriCallback;
    ValueCallback uriArrayCallback;

    public AdWebView(Context context) {
        super(context);
    }

    /**
     * Device info is loaded with argument 2, and a null getNetworkExtra counts as no connection.
     * That case shows a short toast and returns false, so the caller skips its action.
     */
    private boolean hasNetwork() {
        DeviceInfo deviceInfo = serviceContext.getService(DeviceInfo.class);
        deviceInfo.load(2);
        if (deviceInfo.getNetworkExtra() == null) {
            Toast.makeText(getContext(), "无网络.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Runs through DownloadRunnable. It hands the ad data and currentUrl to AppDownloader, and any
     * exception is logged and reported with error type 5000.
     */
    final void startDownload() {
        try {
            AdCreationData adCreationData = pageService.getAdCreationData();
            AppDownloader downloader = serviceContext.getService(AppDownloader.class);
            downloader.setAdCreationData(adCreationData);
            downloader.handleClick(currentUrl);
        } catch (Exception e) {
            String errorMsg = "js download invoke error:" + e.getMessage();
            Logger.errorThrowable(errorMsg, e);
            new ErrorLogBuilder().setMessage(errorMsg).setClickId(currentUrl).setErrType(5000).setThrowable(e).send(serviceContext);
        }
    }

    /**
     * Must run on the main thread, which ShareRunnable provides. shareText is the type number
     * followed by a random UUID; type 2, for example, gives "2" plus a 36-character UUID. The
     * share bridge from the page service must be non-null.
     */
    final void share(int type) {
        AdCreationData adCreationData = pageService.getAdCreationData();
        ShareContent share = new ShareContent();
        share.url = adCreationData.adSpaceId;
        share.shareText = type + UUID.randomUUID().toString();
        share.appKey = adCreationData.content.url;
        share.description = adCreationData.content.description;
        share.imagePath = adCreationData.content.logoUrl;
        share.webUrl = adCreationData.content.webUrl;
        share.imageUrl = pageUrl;
        share.shareType = type;
        share.title = currentUrl;
        pageService.getShareActivityBridge().onShare(share);
    }

    /**
     * Only request code 1 is handled. On success with data, uriCallback gets intent.getData().
     * Otherwise the Uri[] callback gets a one-element array built from getDataString, or null if
     * parsing throws. A successful result with a null intent calls neither callback. Any other
     * result code sends null. The stored callbacks stay set afterwards until the next chooseFile
     * replaces them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // request code 1 is the file chooser
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                if (uriCallback != null) {
                    uriCallback.onReceiveValue(intent.getData());
                } else if (uriArrayCallback != null) {
                    Uri[] uri = null;
                    try {
                        uri = new Uri[]{Uri.parse(intent.getDataString())};
                    } catch (Exception ignored) {
                    }
                    uriArrayCallback.onReceiveValue(uri);
                }
            }
        } else if (requestCode == 1
                && resultCode != Activity.RESULT_OK) {
            if (uriCallback != null) {
                uriCallback.onReceiveValue(null);
            } else if (uriArrayCallback != null) {
                uriArrayCallback.onReceiveValue(null);
            }
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView(ProgressBar progressBar) {
        // On Lollipop and later, mixed content is never allowed and this view accepts third-party
        // cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.debug("cookie hotfix android 5.0");
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDatabaseEnabled(true);
        // The database path is only set below KitKat and points to a databases folder under the
        // app's files directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getSettings().setDatabasePath(getContext().getFilesDir().getAbsolutePath()
                    + "/databases/");
        }

        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes this object's @JavascriptInterface methods to page script as the global stads.
        addJavascriptInterface(this, "stads");

        setDownloadListener(this);
        // The same progressBar, the divider from AdPageLayout, goes to the chrome client to show
        // load progress.
        setWebChromeClient(new AdChromeClient(this, progressBar));
        setWebViewClient(new AdWebViewClient(this));
    }

    @JavascriptInterface
    public void downLoad() {
        Logger.debug("download invoked");
        if (hasNetwork()) {
            // After the network check, startDownload is queued on the service context's executor
            // rather than run on the bridge thread.
            serviceContext.execute(DownloadRunnable.create(this));
        }
    }

    @JavascriptInterface
    public String getImei() {
        String imei;
        try {
            DeviceInfo deviceInfo = serviceContext.getService(DeviceInfo.class);
            deviceInfo.load(3);
            imei = deviceInfo.getImei();
        } catch (Throwable e) {
            // Any Throwable, including one from device info loading, yields an empty string
            // instead of propagating to script.
            Logger.errorThrowable("getImei error:" + e.getMessage(), e);
            imei = "";
        }
        return imei;
    }

    @JavascriptInterface
    public void launchWechat(String publicId) {
        Logger.debug("launchWechat invoked");
        // If the package is not installed, a toast is shown and nothing else happens. Without a
        // network, hasNetwork shows its own toast and the call stops. Otherwise a non-empty
        // publicId is copied to the clipboard before the app is launched.
        if (!AppDownloader.isPackageInstalled(serviceContext.getContext().getPackageManager(), "com.tencent.mm")) {
            Toast.makeText(serviceContext.getContext(), "微信未安装.", Toast.LENGTH_SHORT).show();
        } else if (!hasNetwork()) {
        } else {
            try {
                if (!StringUtils.isEmpty(publicId)) {
                    // From Honeycomb the content-based ClipboardManager is used; older versions
                    // use the android.text one with setText.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager manager = (ClipboardManager) serviceContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("publicId", publicId);
                        manager.setPrimaryClip(clipData);
                    } else {
                        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) serviceContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(publicId);
                    }
                }
                AppDownloader.launchApp(serviceContext, "com.tencent.mm");
            } catch (Throwable e) {
                Logger.errorThrowable("launchWechat error:" + e.getMessage(), e);
                // Launch or clipboard errors are shown to the user with the exception message as
                // well as being logged.
                Toast.makeText(serviceContext.getContext(), "错误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any download link the page triggers is handed to the system as a VIEW intent instead of
        // being downloaded here. If no activity can take it, the error is logged and reported with
        // error type 5000.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Throwable e) {
            String errorMsg = "onDownloadStart error:" + e.getMessage();
            Logger.errorThrowable(errorMsg, e);
            new ErrorLogBuilder().setMessage(errorMsg).setErrType(5000).setClickId(currentUrl).setThrowable(e).send(serviceContext);
        }
    }

    @Override
    public void setContextService(ContextService service) {
        this.serviceContext = service;
    }

    public void setPageService(PageService pageService) {
        this.pageService = pageService;
    }

    @JavascriptInterface
    public void shareTo(int type) {
        Logger.debug("shareTo invoked");
        if (hasNetwork()) {
            // Sharing starts a UI flow, so after the network check it is posted to the main
            // thread.
            serviceContext.runOnMainThread(ShareRunnable.create(this, type));
        }
    }

    @JavascriptInterface
    public void webShow() {
        Logger.debug("webShow invoked");
        // There is no network check here. onReady is posted to the main thread, where AdPageLayout
        // hides its loading overlay.
        serviceContext.runOnMainThread(ReadyRunnable.create(pageService));
    }
}
