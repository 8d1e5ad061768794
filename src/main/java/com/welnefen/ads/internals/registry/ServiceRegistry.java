/*
 * Maps service classes to ServiceProvider objects and hands services out through getService, the
 * ServiceFactory entry point. initialize must run first: it fills the map through
 * registerProviders, then initializes SdkConfig, starts AdTimer, sets up SocialShareManager and
 * starts the ad service, in that order. Most providers are stateless singletons that build a new
 * object on every lookup, mostly through the package-private static factories here; the SdkConfig,
 * LogManager, SocialShareManager and AppActivityTracker providers each cache one object. On every
 * lookup, a service implementing ServiceAware or ServiceLocatorAware is given the context service
 * or this registry before it is returned.
 */
package com.welnefen.ads.internals.registry;

import android.content.Context;
import android.content.Intent;

import com.welnefen.ads.internals.click.ClickActionHandler;
import com.welnefen.ads.internals.activity.AdActivity;
import com.welnefen.ads.internals.activity.AdLauncher;
import com.welnefen.ads.internals.activity.AdPageLayout;
import com.welnefen.ads.internals.activity.AdWebView;
import com.welnefen.ads.internals.activity.WindowAdPage;
import com.welnefen.ads.internals.download.AdRecordStore;
import com.welnefen.ads.internals.download.AppActivityTracker;
import com.welnefen.ads.internals.download.AppDownloader;
import com.welnefen.ads.internals.download.DownloadConfirmDialog;
import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ContextServiceRegistry;
import com.welnefen.ads.internals.core.ModuleConfig;
import com.welnefen.ads.internals.core.SdkComponent;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.core.ServiceFactory;
import com.welnefen.ads.internals.core.ServiceLocatorAware;
import com.welnefen.ads.internals.device.AdTracker;
import com.welnefen.ads.internals.device.DeviceInfo;
import com.welnefen.ads.internals.device.DeviceInfoCollector;
import com.welnefen.ads.internals.request.ClickUrlBuilder;
import com.welnefen.ads.internals.request.DeviceInfoSourceImpl;
import com.welnefen.ads.internals.nativead.AdListLoader;
import com.welnefen.ads.internals.nativead.AdPresenter;
import com.welnefen.ads.internals.queue.AdRequestQueue;
import com.welnefen.ads.internals.report.LogManager;
import com.welnefen.ads.internals.report.SilentLogger;
import com.welnefen.ads.internals.service.AdCache;
import com.welnefen.ads.internals.service.AdLoader;
import com.welnefen.ads.internals.service.AdNotifier;
import com.welnefen.ads.internals.service.AdPreloader;
import com.welnefen.ads.internals.service.AdScheduler;
import com.welnefen.ads.internals.service.AdService;
import com.welnefen.ads.internals.service.AdTimer;
import com.welnefen.ads.internals.socialshare.SocialShareManager;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.network.FormBody;
import com.welnefen.ads.internals.utils.network.UrlBuilderFactory;

import java.util.HashMap;
import java.util.Map;

// Registry of all ServiceProvider
// 这是所有的  Provider  
public class ServiceRegistry
        implements ServiceFactory
{
    /**
     * Rebuilt by each registerProviders run with this registry as its argument; the ContextService
     * provider and the ServiceAware injection in getService both read from this same instance.
     */
    private ContextServiceRegistry contextServiceRegistry;
    /**
     * Raw map from Class to ServiceProvider, so getService casts on the way out; one provider per
     * key, and a repeated key replaces the earlier provider.
     */
    protected final Map providers;

    public ServiceRegistry()
    {
        providers = new HashMap();
    }

    /**
     * The static factories below ignore the context and return a fresh instance on every call.
     */
    static AdListLoader newAdListLoader(Context context)
    {
        return new AdListLoader();
    }

    static AdPresenter newAdPresenter(Context context)
    {
        return new AdPresenter();
    }

    static ClickActionHandler newClickActionHandler(Context context)
    {
        return new ClickActionHandler();
    }

    static WindowAdPage newWindowAdPage(Context context)
    {
        return new WindowAdPage();
    }

    static AdLauncher newAdLauncher(Context context)
    {
        return new AdLauncher();
    }

    /**
     * Returns the model-package DeviceInfo, a different type from the device-package DeviceInfo
     * built by newDeviceInfo below.
     */
    static com.welnefen.ads.internals.model.DeviceInfo newModelDeviceInfo(Context context)
    {
        return new com.welnefen.ads.internals.model.DeviceInfo();
    }

    static FormBody newFormBody(Context context)
    {
        return new FormBody();
    }

    static UrlBuilderFactory newUrlBuilderFactory(Context context)
    {
        return new UrlBuilderFactory();
    }

    static AdService newAdService(Context context)
    {
        return new AdService();
    }

    static AdLoader newAdLoader(Context context)
    {
        return new AdLoader();
    }

    static AdCache newAdCache(Context context)
    {
        return new AdCache();
    }

    static AdScheduler newAdScheduler(Context context)
    {
        return new AdScheduler();
    }

    static AdTimer newAdTimer(Context context)
    {
        return new AdTimer();
    }

    static AdTracker newAdTracker(Context context)
    {
        return new AdTracker();
    }

    static SilentLogger newSilentLogger(Context context) {
        return new SilentLogger();
    }

    static DeviceInfo newDeviceInfo(Context context) {
        return new DeviceInfo();
    }

    static DeviceInfoCollector newDeviceInfoCollector(Context context) {
        return new DeviceInfoCollector();
    }

    /**
     * Declared as SdkComponent, so a lookup of SdkComponent.class receives an AdPreloader.
     */
    static SdkComponent newSdkComponent(Context context) {
        return new AdPreloader();
    }

    static ClickUrlBuilder newDeviceInfoSource(Context context)
    {
        return new DeviceInfoSourceImpl();
    }

    static ActivityState newActivityState(Context context)
    {
        return new AdActivity();
    }

    static AdRecordStore newAdRecordStore(Context context)
    {
        return new AdRecordStore();
    }

    static AppDownloader newAppDownloader(Context context) {
        return new AppDownloader();
    }

    static AdNotifier newAdNotifier(Context context)
    {
        return new AdNotifier();
    }

    static AdRequestQueue newAdRequestQueue(Context context)
    {
        return new AdRequestQueue();
    }

    /**
     * A duplicate key is only logged at debug level and the new provider wins; for example, a
     * second registerProviders run logs once per key and swaps in new lazy providers, dropping
     * their cached objects.
     */
    private void registerProvider(Class serviceClass, ServiceProvider serviceProvider)
    {
        if(providers.containsKey(serviceClass))
            Logger.debug(String.format("exists class:%s registered.", new Object[] {
                serviceClass.toString()
            }));
        providers.put(serviceClass, serviceProvider);
    }

    /**
     * When the host service class is configured, this starts the ad service as that Android
     * service. If no class is set, or startService throws, it gets AdService from the registry and
     * calls onCreate on it directly.
     */
    private void startAdService(Context context, ModuleConfig config)
    {
        boolean serviceStarted = false;
        if(config.serviceClass != null)
            try
            {
                // startService can throw, for example SecurityException or IllegalStateException;
                // serviceStarted is set only after it returns, so any throw leaves it false and
                // sends control to the in-process fallback.
                Intent intent = new Intent(context, config.serviceClass);
                context.startService(intent);
                serviceStarted = true;
            }
            catch(Throwable throwable)
            {
                Logger.warn("unable start service,will start task using application context.");
            }
        // Reached both when no service class is set and when startService failed.
        if(!serviceStarted)
            try
            {
                // Fetched through getService, so injection happens before onCreate; because
                // AdServiceProvider builds a new object per lookup, this started AdService is not
                // the one later getService calls return.
                AdService adService = (AdService)getService(context, AdService.class);
                adService.onCreate();
            }
            catch(Throwable throwable)
            {
                // Any failure here, including from onCreate, is logged and swallowed, so
                // initialize still reaches its final log line.
                Logger.errorThrowable("start ad service error.", throwable);
            }
    }

    @Override
    public Object getService(Context context, Class serviceClass)
    {
        // Unregistered classes, including every class before registerProviders has run, give null
        // rather than an exception; a caller that casts and dereferences the result then hits a
        // NullPointerException.
        if(!providers.containsKey(serviceClass)) {
            Logger.debug(String.format("class :%s not registered.", serviceClass.getName()));
            return null;
        } else {
            ServiceProvider serviceProvider = (ServiceProvider)providers.get(serviceClass);
            // The provider sets the lifetime: stateless providers return a new object, lazy ones
            // their cached object, the ContextService provider whatever its registry returns for
            // this context.
            Object service = serviceProvider.provide(context);
            
            // Runs on every lookup, so a cached lazy singleton is handed the context service
            // again, taken for the latest caller's context.
            if(service instanceof ServiceAware)
            {
                // contextServiceRegistry is null until registerProviders has run.
                ((ServiceAware)service).setContextService(contextServiceRegistry.getContextService(context));
            }
            if(service instanceof ServiceLocatorAware)
                ((ServiceLocatorAware)service).setServiceLocator(this);
            return service;
        }
    }

    // 配置  Provider 
    protected void registerProviders()
    {
        // Must exist before the ContextService provider below is built, since that provider
        // captures this instance.
        contextServiceRegistry = new ContextServiceRegistry(this);
        registerProvider(AdLauncher.class, AdLauncherProvider.getInstance());
        registerProvider(WindowAdPage.class, WindowAdPageProvider.getInstance());
        registerProvider(ClickActionHandler.class, ClickActionHandlerProvider.getInstance());
        registerProvider(AdPresenter.class, AdPresenterProvider.getInstance());
        registerProvider(AdListLoader.class, AdListLoaderProvider.getInstance());
        registerProvider(AdRequestQueue.class, AdRequestQueueProvider.getInstance());
        registerProvider(ContextService.class, ContextServiceProvider.of(contextServiceRegistry));
        // This and the last three registrations use providers built with new that take this
        // registry as owner and cache their object, unlike the shared getInstance singletons.
        registerProvider(AppActivityTracker.class, new AppActivityTrackerProvider(this));
        registerProvider(AdNotifier.class, AdNotifierProvider.getInstance());
        registerProvider(AppDownloader.class, AppDownloaderProvider.getInstance());
        registerProvider(AdRecordStore.class, AdRecordStoreProvider.getInstance());
        registerProvider(AdPageLayout.class, AdPageLayoutProvider.getInstance());
        registerProvider(AdWebView.class, AdWebViewProvider.getInstance());
        registerProvider(ActivityState.class, ActivityStateProvider.getInstance());
        // Key and provider names differ here: ClickUrlBuilder lookups are answered by
        // DeviceInfoSourceProvider with a DeviceInfoSourceImpl.
        registerProvider(ClickUrlBuilder.class, DeviceInfoSourceProvider.getInstance());
        registerProvider(SdkComponent.class, SdkComponentProvider.getInstance());
        registerProvider(DeviceInfoCollector.class, DeviceInfoCollectorProvider.getInstance());
        registerProvider(DeviceInfo.class, DeviceInfoProvider.getInstance());
        registerProvider(SilentLogger.class, SilentLoggerProvider.getInstance());
        registerProvider(AdTracker.class, AdTrackerProvider.getInstance());
        registerProvider(AdTimer.class, AdTimerProvider.getInstance());
        registerProvider(AdScheduler.class, AdSchedulerProvider.getInstance());
        registerProvider(AdCache.class, AdCacheProvider.getInstance());
        registerProvider(AdLoader.class, AdLoaderProvider.getInstance());
        registerProvider(AdService.class, AdServiceProvider.getInstance());
        registerProvider(DownloadConfirmDialog.class, DownloadConfirmDialogProvider.getInstance());
        registerProvider(UrlBuilderFactory.class, UrlBuilderFactoryProvider.getInstance());
        registerProvider(FormBody.class, FormBodyProvider.getInstance());
        // Fully qualified because the device-package DeviceInfo registered above holds the simple
        // name; the two classes are separate map keys.
        registerProvider(com.welnefen.ads.internals.model.DeviceInfo.class, ModelDeviceInfoProvider.getInstance());
        registerProvider(SocialShareManager.class, new ShareManagerProvider(this));
        registerProvider(SdkConfig.class, new SdkConfigProvider(this));
        registerProvider(LogManager.class, new LogManagerProvider(this));
    }

    /**
     * Registration happens only here, so getService returns null for every class until this has
     * been called.
     */
    public void initialize(Context context, ModuleConfig config)
    {
        // The application context lasts as long as the process, so the lazily cached services that
        // receive it do not hold on to a shorter-lived context passed by the caller.
        Context appContext = context.getApplicationContext();
        
        // register core Provider
        registerProviders();
        
        // Initialized first because the SocialShareManager step and the final log line read it;
        // the provider caches it, so later lookups see this initialized object.
        SdkConfig sdkConfig = (SdkConfig)getService(appContext, SdkConfig.class);
        sdkConfig.init(appContext, config);
        
        // AdTimer lookups return a new object each time, so a later getService(AdTimer.class)
        // returns a different instance, not this started one.
        AdTimer adTimer = (AdTimer)getService(appContext, AdTimer.class);
        adTimer.start();
        
        // Cached by ShareManagerProvider, so the providers set up here stay on the instance later
        // lookups return.
        SocialShareManager shareManager = (SocialShareManager)getService(appContext, SocialShareManager.class);
        shareManager.initProviders(appContext, sdkConfig);
        
        // Placed after registration because its fallback path looks up AdService in the map.
        startAdService(appContext, config);
        // uv is always logged as 4; al comes from the configured API level.
        Logger.info(String.format("sdk info:v:%s,uv:%s,al:%s", new Object[] {
          sdkConfig.config.sdkVersion, Integer.valueOf(4), Integer.valueOf(sdkConfig.config.apiLevel)
        }));
    }
}
