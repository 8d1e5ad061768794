/*
 * Builds the ad landing page as a vertical stack: a white top bar with an optional logo and a
 * close area, a thin ProgressDivider, then a frame holding the AdWebView under a loading overlay.
 * setup reads everything the setters provide, so call setContextService, setAdCreationData and
 * setIntent before it. The overlay stays up until page script calls webShow, which arrives here as
 * onReady. Close requests from the close area or, when enabled, the back key go to the
 * CloseListener. Content and logo bitmaps arrive later through callbacks that write the
 * package-private bitmap fields.
 */
package com.welnefen.ads.internals.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.DeviceInfo;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.network.ImageLoader;
import com.welnefen.ads.internals.utils.network.UrlBuilder;
import com.welnefen.ads.internals.utils.network.UrlBuilderFactory;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

public class AdPageLayout extends LinearLayout implements PageService, ServiceAware {
    private Animation loadingAnimation;
    private RelativeLayout loadingLayer;
    private AdWebView webView;
    AdCreationData adCreationData;
    private CloseListener closeListener;
    private ShareActivityBridge shareBridge;
    /**
     * When true, a back-key release is consumed and closes the page, so closeListener must be set
     * before enabling this.
     */
    private boolean handleKeyEvent;
    private Intent intent;
    /**
     * contentBitmap is written by ContentImageCallback and logoBitmap by LogoImageCallback when a
     * load succeeds. Both stay null until then, or if loading fails.
     */
    Bitmap contentBitmap;
    Bitmap logoBitmap;
    private ContextService serviceContext;
    private SdkConfig sdkConfig;
    private DeviceInfo deviceInfo;

    public AdPageLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * showLoading and hideLoading need setup to have run, since setup creates loadingLayer and
     * loadingAnimation.
     */
    private void showLoading() {
        loadingLayer.setVisibility(VISIBLE);
        loadingAnimation.start();
    }

    private void hideLoading() {
        loadingAnimation.cancel();
        loadingLayer.setVisibility(GONE);
    }

    /**
     * Needs intent to be set. Only when the intent has a "ds" extra is its int value added as a
     * parameter through the UrlBuilder from the service context; otherwise the page URL loads
     * unchanged. The debug line logs the URL without that parameter.
     */
    private void loadPageUrl() throws UnsupportedEncodingException, MalformedURLException {
        String pageUrl = adCreationData.pageUrl;
        if (intent.hasExtra("ds")) {
            int dataSource = intent.getIntExtra("ds", 1);
            UrlBuilder urlBuilder = serviceContext.getService(UrlBuilderFactory.class).newBuilder(pageUrl);
            urlBuilder.addParam("ds", dataSource);
            pageUrl = urlBuilder.build();
        }
        webView.loadUrl(pageUrl);
        Logger.debug("loading page url:" + adCreationData.pageUrl);
    }

    private RelativeLayout createLoadingView(SdkConfig sdkConfig, DeviceInfo deviceInfo) {
        ImageView loadingIcon = new ImageView(getContext());
        loadingIcon.setImageBitmap(sdkConfig.loadBitmap);
        loadingAnimation = new LoadingAnimation();
        loadingIcon.setAnimation(loadingAnimation);
        // The icon is 40 by 40 after deviceInfo.toPixels scaling and is centred over the web view
        // area.
        final RelativeLayout.LayoutParams iconLayoutParam = new RelativeLayout.LayoutParams(deviceInfo.toPixels(40), deviceInfo.toPixels(40));
        iconLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout loadingLayout = new RelativeLayout(getContext());
        loadingLayout.addView(loadingIcon, iconLayoutParam);
        return loadingLayout;
    }

    /**
     * With no listener set, a click on the close area does nothing.
     */
    final void onCloseClicked(View view) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setup() throws UnsupportedEncodingException, MalformedURLException {
        // The content image load starts first and runs on its own; its result only lands in
        // contentBitmap and does not block building the views.
        ImageLoader.load(serviceContext, adCreationData.content.url, null, null, new ContentImageCallback(this));
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceInfo.toPixels(40));
        addView(createTopBar(), layoutParam);

        // The divider also acts as the progress bar: it is handed to initWebView, which passes it
        // on to AdChromeClient.
        ProgressDivider divider = new ProgressDivider(getContext());
        addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceInfo.toPixels(1)));

        FrameLayout webViewContainer = new FrameLayout(getContext());
        // The web view comes from the service context, and its page service is set before
        // initWebView so the JavaScript bridge can reach this layout.
        webView = serviceContext.getService(AdWebView.class);
        webView.setPageService(this);

        webView.initWebView(divider);
        FrameLayout.LayoutParams webViewParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewContainer.addView(webView, webViewParam);

        loadingLayer = createLoadingView(sdkConfig, deviceInfo);
        FrameLayout.LayoutParams loadingParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading layer is added after the web view, so in the FrameLayout it draws on top
        // until hideLoading.
        webViewContainer.addView(loadingLayer, loadingParam);
        addView(webViewContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The overlay is shown before the URL loads, so the page is covered from the start.
        showLoading();
        loadPageUrl();
    }

    protected RelativeLayout createTopBar() {
        RelativeLayout topBar = new RelativeLayout(getContext());
        topBar.setBackgroundColor(Color.parseColor("#ffffff"));
        String logoUrl = adCreationData.content.logoUrl;
        // Only a null logoUrl skips the logo; any other value, even an empty string, adds a 28 by
        // 28 image with a 10 left margin.
        if (logoUrl != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The ImageView is passed to the loader together with LogoImageCallback, which only
            // stores the bitmap.
            ImageLoader.load(serviceContext, logoUrl, null, imageView, new LogoImageCallback(this, logoUrl));
            RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(deviceInfo.toPixels(28), deviceInfo.toPixels(28));
            logoParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            logoParam.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParam.leftMargin = deviceInfo.toPixels(10);
            topBar.addView(imageView, logoParam);
        }
        // The tappable close area is 55 wide and the full bar height. The cross image inside is
        // inset by 10 on every side, so the touch target is larger than the icon.
        RelativeLayout clickArea = new RelativeLayout(getContext());
        ImageView crossImage = new ImageView(getContext());
        clickArea.setOnClickListener(CloseClickListener.of(this));
        crossImage.setImageBitmap(sdkConfig.closeButtonBitmap);
        crossImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        int margin = deviceInfo.toPixels(10);
        RelativeLayout.LayoutParams crossParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        crossParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        crossParam.setMargins(margin, margin, margin, margin);
        clickArea.addView(crossImage, crossParam);

        RelativeLayout.LayoutParams clickParam = new RelativeLayout.LayoutParams(deviceInfo.toPixels(55), ViewGroup.LayoutParams.MATCH_PARENT);
        clickParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(clickArea, clickParam);
        return topBar;
    }

    /**
     * The hosting activity must call this after setup, because webView is assigned there; without
     * it the file chooser callbacks never complete.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched;
        // Only the release of the back key is intercepted; the key-down event and all other keys
        // go to the normal dispatch.
        if (handleKeyEvent && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            closeListener.onClose();
            dispatched = true;
        } else {
            dispatched = super.dispatchKeyEvent(event);
        }
        return dispatched;
    }

    @Override
    public AdCreationData getAdCreationData() {
        return adCreationData;
    }

    public Bitmap getContentBitmap() {
        return contentBitmap;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    @Override
    public ShareActivityBridge getShareActivityBridge() {
        return shareBridge;
    }

    /**
     * Called on the main thread through ReadyRunnable after page script calls webShow.
     */
    @Override
    public void onReady() {
        hideLoading();
    }

    public void setAdCreationData(AdCreationData adCreationData) {
        this.adCreationData = adCreationData;
    }

    /**
     * Device info is loaded with argument 1 here, before setup relies on toPixels, so this must be
     * called before setup.
     */
    @Override
    public void setContextService(ContextService service) {
        this.serviceContext = service;
        sdkConfig = service.getService(SdkConfig.class);

        deviceInfo = service.getService(DeviceInfo.class);
        deviceInfo.load(1);
    }

    public void setHandleKeyEvent(boolean handleKeyEvent) {
        this.handleKeyEvent = handleKeyEvent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setShareActivityBridge(ShareActivityBridge bridge) {
        this.shareBridge = bridge;
    }
}
