/*
 * Shared lifecycle and share-callback logic for an ad landing page host. create() builds the
 * AdPageLayout from the intent extras, lets the subclass attach it and start sharing, and reports
 * the outcome by broadcast; destroy() tears it down. Every broadcast carries the receiverId extra
 * and is sent only when that id is nonzero, so a launch without one produces no broadcasts. Share
 * events, short-URL requests and context values are forwarded to the service context and its
 * services.
 */
package com.welnefen.ads.internals.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welnefen.ads.internals.request.ClickUrlBuilder;
import com.welnefen.ads.internals.model.ConfigItem;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.device.AdTracker;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.ShareContent;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.socialshare.SocialShareManager;
import com.welnefen.ads.internals.utils.Logger;

abstract class BaseAdActivity implements CloseListener, ServiceAware, SocialShareCallback {

    protected ShareActivityBridge shareBridge;

    protected ContextService serviceContext;

    /**
     * Parcelable read from the launch intent and attached to error reports and share tracking; it
     * is null if the extra is absent.
     */
    private AdCreationData adCreationData;

    /**
     * Set when create() fails, so that destroy() skips the PAGE_FINISH broadcast after
     * PAGE_CREATE_FAILED was already sent.
     */
    protected boolean closed;

    /**
     * Matches broadcasts to the listener that launched the page; zero turns them off.
     */
    private long receiverId;

    protected AdPageLayout page;

    /**
     * Hides the soft keyboard for the view that currently has focus; when no view has focus it
     * does nothing.
     */
    private void hideKeyboard() {
        Activity activity = (Activity) serviceContext.getContext();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public abstract void showContent();

    protected abstract void initShare();

    /**
     * The share bridge is made first so it can be handed to the page, and the page is fully
     * configured and set up before showContent() attaches it.
     */
    public void create() {
        SocialShareManager shareManager = serviceContext.getService(SocialShareManager.class);
        shareBridge = shareManager.createShareBridge((Activity) serviceContext.getContext(), this);

        adCreationData = getIntent().getParcelableExtra("adCreationData");
        // Read with getIntExtra, so a missing extra yields 0 and no broadcasts are sent.
        receiverId = getIntent().getIntExtra("receiverId", 0);

        try {
            page = serviceContext.getService(AdPageLayout.class);
            page.setIntent(getIntent());
            page.setAdCreationData(adCreationData);
            page.setShareActivityBridge(shareBridge);
            page.setListener(this);
            page.setup();

            // The subclass attaches the configured page; PAGE_CREATE is broadcast and sharing
            // started only after this succeeds.
            showContent();

            if (receiverId != 0) {
                Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.PAGE_CREATE");
                intent.putExtra("receiverId", receiverId);
                Logger.debug("send INTENT_ACTION_PAGE_CREATE");
                serviceContext.getContext().sendBroadcast(intent);
            }

            initShare();

        } catch (Throwable ex) {
            String msg = "activity onCreate error:" + ex.getMessage();
            Logger.errorThrowable(msg, ex);
            ErrorLogBuilder builder = new ErrorLogBuilder();
            builder.setMessage(msg).setErrType(5000).setCreationData(adCreationData).setThrowable(ex)
                    .send(serviceContext);

            if (receiverId != 0) {
                Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.PAGE_CREATE_FAILED");
                intent.putExtra("receiverId", receiverId);
                intent.putExtra("message", ex.getMessage());
                Logger.debug("send INTENT_ACTION_PAGE_CREATE_FAILED");
                serviceContext.getContext().sendBroadcast(intent);
            }
            // Marked closed before onClose() so that destroy() will not also report PAGE_FINISH.
            closed = true;
            onClose();
        }
    }

    /**
     * Teardown for the host's onDestroy: hides the keyboard, destroys and drops the share bridge,
     * then the service context, and last reports PAGE_FINISH unless creation had failed.
     */
    protected void destroy() {
        hideKeyboard();

        shareBridge.onDestroy();
        shareBridge = null;

        serviceContext.onDestroy();

        if (receiverId != 0 && !closed) {
            Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.PAGE_FINISH");
            intent.putExtra("receiverId", receiverId);
            Logger.debug("send INTENT_ACTION_PAGE_FINISH");
            serviceContext.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public Bitmap getContentBitmap() {
        return page.getContentBitmap();
    }

    @Override
    public Object getContextValue(String key) {
        return serviceContext.getValue(key);
    }

    protected abstract Intent getIntent();

    @Override
    public Bitmap getLogoBitmap() {
        return page.getLogoBitmap();
    }

    @Override
    public void onShareCancel() {
        Logger.info("share canceled");
        if (receiverId != 0) {
            Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.SHARE_CANCELED");
            intent.putExtra("receiverId", receiverId);
            serviceContext.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onShareFailed(Throwable cause) {
        Logger.errorThrowable("share failed.", cause);
        if (receiverId != 0) {
            Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.SHARE_FAILED");
            intent.putExtra("receiverId", receiverId);
            intent.putExtra("message", cause.getMessage());
            serviceContext.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onShareSucceed() {
        Logger.info("share succeed.");
        if (receiverId != 0) {
            Intent intent = new Intent("com.welnefen.ads.internals.adactions.page.SHARE_SUCCEED");
            intent.putExtra("receiverId", receiverId);
            serviceContext.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void runOnMainThread(Runnable action) {
        serviceContext.runOnMainThread(action);
    }

    @Override
    public void runOnNewThread(Runnable action) {
        serviceContext.runOnNewThread(action);
    }

    @Override
    public void setContextService(ContextService serviceContext) {
        this.serviceContext = serviceContext;
    }

    @Override
    public void setContextValue(String key, Object value) {
        serviceContext.setValue(key, value);
    }

    /**
     * Builds a short link by wrapping the URL in a ConfigItem; any exception is logged and
     * reported with error type 5000, and null is returned.
     */
    @Override
    public String shortUrl(String originUrl) {
        ClickUrlBuilder builder = serviceContext.getService(ClickUrlBuilder.class);
        ConfigItem configItem = new ConfigItem();
        configItem.value = originUrl;
        String url = null;
        try {
            url = builder.buildShortUrl(configItem);

        } catch (Exception ex) {
            String msg = "get short url error.url:" + originUrl;
            Logger.errorThrowable(msg, ex);
            new ErrorLogBuilder().setMessage(msg).setErrType(5000).setCreationData(adCreationData)
                    .setThrowable(ex).send(serviceContext);
        }
        return url;
    }

    /**
     * Schedules a share-click event on the tracker, tagged with this page's creation data.
     */
    @Override
    public void trackShare(ShareContent content) {
        AdTracker tracker = serviceContext.getService(AdTracker.class);
        tracker.setAdCreationData(adCreationData);
        tracker.scheduleShareClick(content.title, content.shareText);
    }

}
