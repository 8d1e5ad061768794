/*
 * Implements the bridge operations on top of a ServiceFactory obtained once by initSdk, which the
 * other operations use to look up per-context services. Ad loading runs loadNativeAds on a new
 * thread, wraps each AdPresenter in a NativeAdWrapper and returns success or failure to the
 * request's listener through runOnMainThread with the Notify tasks. The other operations report
 * completion through postResult, which builds a response map and delivers it on the main thread,
 * posting through a main-looper Handler when called from elsewhere. Every call except initSdk
 * needs a successful init first, because sdkHost stays null until then.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ContextServiceRegistry;
import com.welnefen.ads.internals.core.SafeRunnable;
import com.welnefen.ads.internals.core.SdkComponent;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceFactory;
import com.welnefen.ads.internals.core.ServiceLoader;
import com.welnefen.ads.internals.nativead.AdListLoader;
import com.welnefen.ads.internals.nativead.AdPresenter;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.socialshare.SocialShareManager;
import com.welnefen.ads.internals.utils.ErrorInfo;
import com.welnefen.ads.internals.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkBridgeImpl implements SdkBridgeApi {

    /**
     * Set only by a successful initSdk; null before that.
     */
    private ServiceFactory sdkHost;
    private final Handler mainHandler;
    /**
     * Blocks a second initSdk. It stays false if the first init throws, so init can be tried
     * again.
     */
    private boolean initialized;

    public SdkBridgeImpl() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the thread started by loadAds. The loader is configured from the request, then its
     * results are wrapped so that every ad shares the request's listener. Any exception during
     * loading or wrapping is logged, sent as an error report of type 3000 and, when a listener
     * exists, delivered to it on the main thread.
     */
    static void loadNativeAds(ContextService contextService, AdRequestParams adParams) {
        try {
            AdListLoader loader = contextService.getService(AdListLoader.class);
            loader.setTest(adParams.isTest);
            loader.setAdSpaceId(adParams.adSpaceId);
            loader.setProperties(adParams.properties);

            List<AdPresenter> nativeAdsList = loader.loadAds();

            List<NativeAdWrapper> wrappedList = new ArrayList<>();
            for (AdPresenter nativeAd : nativeAdsList) {
                NativeAdWrapper nativeAdWrapper = new NativeAdWrapper();
                nativeAdWrapper.setNativeAd(nativeAd);
                nativeAdWrapper.setListener(adParams.adListener);
                wrappedList.add(nativeAdWrapper);
            }

            // Without a listener the wrapped list is not handed anywhere.
            if (adParams.adListener != null) {
                contextService.runOnMainThread(NotifyAdsLoadedTask.create(adParams, wrappedList));
            }

        } catch (Exception e) {
            String errMsg = "getNativeAds error:" + e.getMessage();
            Logger.errorThrowable(errMsg, e);
            new ErrorLogBuilder()
                    .setMessage(errMsg)
                    .setThrowable(e)
                    .setErrType(3000)
                    .send(contextService);
            if (adParams.adListener != null) {
                contextService.runOnMainThread(NotifyAdsErrorTask.create(adParams, e));
            }
        }
    }

    static void notifyAdsError(AdRequestParams adParams, Exception e) {
        // Errors reach the listener as code 201 with the exception message, typed 1 by the adapter
        // that AdRequestParams built; for example, a failure with message "timeout" becomes
        // errorCode 201, errorMessage "timeout", type 1.
        ErrorInfo errorInfo = new ErrorInfo(201).setMessage(e.getMessage());
        adParams.adListener.onResult(errorInfo);
    }

    static void notifyAdsLoaded(AdRequestParams adParams, List<NativeAdWrapper> ads) {
        // Reached only after loadNativeAds has checked that the listener is non-null.
        adParams.adListener.onSuccess(ads);
    }

    static void notifyResult(ResultListener resultListener, Map result) {
        resultListener.onResult(result);
    }

    // Delivers the result to the listener on the main thread.
    private void postResult(Map resultCallback, int code, String msg) {
        // A null listener map means no result is wanted, so nothing is built or posted.
        if (resultCallback != null) {
            Map result = new ResponseBuilder()
                    .setErrorCode(code)
                    .setErrorMessage(msg)
                    .build();
            // This adapter uses type 0, so these responses carry type 0 and a null nativeAds
            // entry.
            ResultListener resultListener = new AdListenerAdapter(resultCallback);
            // Off the main thread the notification is posted to the main looper inside a
            // SafeRunnable; on the main thread the listener runs synchronously before postResult
            // returns.
            if (!ContextServiceRegistry.isMainThread()) {
                mainHandler.post(new SafeRunnable(NotifyResultTask.create(resultListener, result)));
            } else {
                resultListener.onResult(result);
            }
        }
    }

    @Override
    public ActivityState activityBridge(Activity activity) {
        // Looks up the activity's ActivityState through the factory and wraps it, so the other
        // side can drive it with invoke ids.
        ActivityState activityImpl = sdkHost.getInstance(activity, ActivityState.class);
        return new ActivityCallbackProxy(activityImpl);
    }

    @Override
    public SdkComponent serviceBridge(Service service) {
        SdkComponent serviceImpl = sdkHost.getInstance(service, SdkComponent.class);
        return new ServiceCallbackProxy(serviceImpl);
    }

    @Override
    public void loadAds(Activity activity, Map invokeParams) {
        // The options are parsed here on the caller's thread, so a malformed map throws to the
        // caller before any thread is started.
        AdRequestParams adParams = new AdRequestParams(invokeParams);
        ContextService contextService = sdkHost.getInstance(activity, ContextService.class);
        contextService.runOnNewThread(LoadNativeAdsTask.create(contextService, adParams));
    }

    @Override
    public void shareTo(final Context ctx, final Object shareObj, final Map resultListener) {
        // Both services are resolved against the application context rather than the context that
        // was passed in.
        Context acx = ctx.getApplicationContext();
        SocialShareManager ssManager = sdkHost.getInstance(acx, SocialShareManager.class);
        ContextService contextService = sdkHost.getInstance(acx, ContextService.class);
        ssManager.postSdkEvent(contextService, 100, shareObj);
        // Code 200 with a null message is reported as soon as postSdkEvent returns.
        postResult(resultListener, 200, null);
    }


    @Override
    public void initSdk(Context base, Map extras) {
        // Declared outside the try so the catch can still report the failure; if reading extras
        // itself fails, it stays null and no result is sent.
        Map resultListener = null;
        try {
            resultListener = (Map) extras.get("sdkListener");
            if (initialized) {
                throw new Exception("sdk already init.");
            }
            // The config is parsed from the same extras, so a missing shareItems list or a value
            // of the wrong type fails here and is reported as code 101.
            sdkHost = ServiceLoader.newProvider().init(base, new SdkConfigParser(extras).buildConfig());
            initialized = true;
            // Success is code 100 with an empty message; failure is 101 with the exception
            // message, so a second call reports 101 with "sdk already init.".
            postResult(resultListener, 100, "");
        } catch (Exception e) {
            Logger.errorThrowable("sdk init error.", e);
            postResult(resultListener, 101, e.getMessage());
        }
    }

    @Override
    public void addProperties(final Context context, final Map params, final Map resultListener) {
        // Locking on the SdkConfig class serializes concurrent property merges; with putAll, a
        // later value replaces an earlier one under the same key.
        synchronized (SdkConfig.class) {
            SdkConfig sdkConfig = sdkHost.getInstance(context, SdkConfig.class);
            sdkConfig.config.properties.putAll(params);
            postResult(resultListener, 200, null);
        }
    }

    @Override
    public void destroyActivity(final Activity activity, final Map resultListener) {
        ContextService contextService = sdkHost.getInstance(activity, ContextService.class);
        // Tears down the activity's context service before reporting code 200.
        contextService.onDestroy();
        postResult(resultListener, 200, null);
    }
}
