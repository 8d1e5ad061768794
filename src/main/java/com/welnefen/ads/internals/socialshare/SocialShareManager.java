/*
 * Loads the share plugins named in the SDK configuration, keeps them in registration order, and
 * builds per-activity bridges and event dispatch over them. initProviders must run first. It
 * creates the built-in default provider, reads the asset catalog, and registers one plugin per
 * configured item. It refuses names missing from the catalog and any plugin whose share types
 * overlap an already registered one. createShareBridge and dispatchSdkEvent then walk the
 * registered list, with the default provider as fallback or first receiver.
 */
package com.welnefen.ads.internals.socialshare;

import android.app.Activity;
import android.content.Context;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ResponseData;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.utils.CloseUtils;
import com.welnefen.ads.internals.utils.Logger;

import com.welnefen.ads.internals.socialshare.platform.PlatformShareProvider;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialShareManager
{
    /**
     * ProviderEntry items in registration order, which is the order in which bridges and events
     * visit them.
     */
    private final List providers;
    /**
     * Providers declaring any of these features are left out of bridges created after the feature
     * is added.
     */
    private final Set excludedFeatures;
    /**
     * Set only by initProviders; createShareBridge dereferences it, so calling that method earlier
     * fails.
     */
    private SocialShareProvider defaultProvider;

    public SocialShareManager()
    {
        this.providers = new ArrayList();
        this.excludedFeatures = new HashSet();
    }

    private ShareCatalog loadCatalog(SdkConfig config,Context context) throws IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
    {
        InputStream is = null;
        try
        {
            is = config.openAsset(context, "sp_catalog.json");
            String json = CloseUtils.readString(is);

            // Parse failures reach the caller unchanged, and the asset stream is closed either
            // way.
            return new CatalogParser().parseCatalog(json);
        }
        finally
        {
            CloseUtils.closeAll(new Closeable[]{is});
        }
    }

    private static ProviderInfo findCatalogEntry(ShareCatalog catalog,ResponseData data)
    {
        for (Iterator i = catalog.socials.iterator(); i.hasNext(); )
        {
            ProviderInfo info = (ProviderInfo) i.next();
            // Matches the configured item's content against providerName. The first catalog entry
            // with that name wins, and null means no entry matched.
            if (info.providerName.equals(data.content))
            {
                return info;
            }
        }

        return null;
    }

    private ProviderInfo findSimilarProvider(ProviderInfo info)
    {
        for (Iterator i = providers.iterator(); i.hasNext(); )
        {
            ProviderEntry e = (ProviderEntry) i.next();

            // Works on a copy so that retainAll does not shrink the registered provider's own
            // shareTypes. Example: registered {1,2} and new {2,3} leave {2}, so the new provider
            // is rejected.
            Set s = new HashSet(e.info.shareTypes);
            s.retainAll(info.shareTypes);

            if(s.size() > 0)
            {
                return e.info;
            }
        }

        return null;
    }

    private void registerProvider(Context context,SdkConfig config,ProviderInfo info,String root,Map headers) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        DexClassLoader loader = null;

        // Providers declaring the same pluginLocation share one class loader instead of extracting
        // the jar again.
        for (Iterator i = providers.iterator(); i.hasNext(); )
        {
            ProviderEntry e = (ProviderEntry) i.next();
            if (e.info.pluginLocation.equals(info.pluginLocation))
            {
                loader = e.loader;
                break;
            }
        }

        if(loader == null)
        {
            // The jar and its optimized-output directory are named after the last path segment of
            // pluginLocation, so "a/b" becomes root/b.jar and root/opt_b.jar.
            String fileName = new File(info.pluginLocation).getName();
            fileName += ".jar";

            String file = new File(root, fileName).toString();
            String optDirectory = new File(root,"opt_" + fileName).toString();

            PluginLoader pluginLoader = new PluginLoader(file, optDirectory, info.pluginLocation);
            loader = pluginLoader.loadClassLoader(context, config);
        }

        // The class needs an accessible no-argument constructor and must implement
        // SocialShareProvider, or this line throws.
        SocialShareProvider provider = (SocialShareProvider)loader.loadClass(info.providerClass).newInstance();

        ProviderEntry e = new ProviderEntry();
        e.info = info;
        e.provider = provider;
        e.loader = loader;

        // The entry is added before init runs, so a provider whose init throws stays registered.
        providers.add(e);

        provider.init(context, headers);
    }

    final void dispatchSdkEvent(ContextService contextService,final int eventId,final Object params)
    {
        /**
         * 默认插件最先处理，其余插件依次处理，直到某个插件返回true为止
         */
        if(defaultProvider != null)
        {
            // Its return value is ignored, so the plugins are still asked even when the default
            // provider handles the event.
            defaultProvider.onSdkEvent(contextService.getContext(), eventId, params);
        }

        for (Iterator i = providers.iterator(); i.hasNext(); )
        {
            ProviderEntry pe = (ProviderEntry) i.next();
            if (pe.provider.onSdkEvent(contextService.getContext(), eventId, params))
                break;
        }
    }

    public void initProviders(Context context, SdkConfig config)
    {
        defaultProvider = new PlatformShareProvider();
        // The default provider is created before the plugin step, so it exists even if every
        // plugin fails; it receives null headers.
        defaultProvider.init(context,null);

        try
        {
            File file = config.getFile("st_sps");

            if (!file.exists())
            {
                if (!file.mkdirs())
                    throw new Exception("unable create dir(s):" + file.toString());
            }

            ShareCatalog catalog = loadCatalog(config, context);

            // Any failure in this loop ends registration, but providers registered before the
            // failure stay in the list.
            for(Iterator i = config.config.items.iterator();i.hasNext(); )
            {
                ResponseData item = (ResponseData)i.next();

                ProviderInfo entry = findCatalogEntry(catalog, item);
                if(entry == null)
                    throw new Exception(String.format("unable register provider:%s,plugin not found in catalog.", item.content));

                ProviderInfo similar = findSimilarProvider(entry);
                if(similar != null)
                    throw new Exception(String.format("unable register provider:%s,similar provider:%s is registered",item.content,similar.providerName));

                registerProvider(context, config, entry, file.toString(), item.headers);
            }

        }
        catch (Throwable th)
        {
            Logger.warnThrowable("unable register share providers,use default provider.", th);
        }
    }

    public void excludeFeature(String feature)
    {
        excludedFeatures.add(feature);
    }

    /**
     * An empty first set always yields false.
     */
    private static boolean containsAny(final Set s1,final Set s2)
    {
        for (Iterator i = s1.iterator(); i.hasNext(); )
        {
            if(s2.contains(i.next()))
                return true;
        }

        return false;
    }

    public ShareActivityBridge createShareBridge(Activity activity, SocialShareCallback callback)
    {
        /**
         * 获取新分享桥接
         * 可能存在插件不响应与此分享相关的消息(没有相关的分享类型)，但有例外:
         * 对于默认插件，所有分享类型均可响应
         */
        List bridges = new ArrayList();

        for (Iterator i = providers.iterator(); i.hasNext(); )
        {
            ProviderEntry e = (ProviderEntry) i.next();
            // A provider is skipped when any of its features is excluded; a provider with no
            // features is never skipped.
            if(!containsAny(excludedFeatures,e.info.features))
            {
                ProviderBridge pb = new ProviderBridge();
                pb.bridge = e.provider.getShareActivityBridge(activity,callback);
                pb.info = e.info;

                bridges.add(pb);
            }
        }

        // The default provider's bridge becomes the fallback. It receives onCreate, onDestroy and
        // onActivityResult after the plugins, plus any share that no plugin handled.
        return new CompositeShareBridge(bridges,defaultProvider.getShareActivityBridge(activity, callback));
    }

    public void postSdkEvent(ContextService contextService,final int eventId,final Object params)
    {
        // Dispatch happens later, when the context service runs the posted task.
        contextService.post(SdkEventTask.create(this, contextService, eventId, params));
    }
}
