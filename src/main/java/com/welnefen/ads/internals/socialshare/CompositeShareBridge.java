/*
 * Fans one share activity's callbacks and share requests out to the plugin bridges in list order,
 * then passes them to the fallback bridge. A bridge that throws in onCreate is removed from the
 * list, so later callbacks skip it. Errors in onDestroy, onActivityResult and onShare are logged
 * and the loop goes on.
 */
package com.welnefen.ads.internals.socialshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.utils.Logger;

import java.util.Iterator;
import java.util.List;

class CompositeShareBridge implements ShareActivityBridge
{
    /**
     * Holds ProviderBridge items. onCreate removes entries through the list's iterator, so the
     * list must support removal.
     */
    private final List providers;
    private final ShareActivityBridge fallbackBridge;

    public CompositeShareBridge(final List providers, final ShareActivityBridge fallbackBridge)
    {
        this.providers = providers;
        this.fallbackBridge = fallbackBridge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ActivityState target)
    {
        Iterator i = providers.iterator();
        while (i.hasNext())
        {
            ProviderBridge pb = (ProviderBridge)i.next();
            try
            {
                pb.bridge.onCreate(savedInstanceState, target);
            }
            catch (Throwable th)
            {
                Logger.warnThrowable(String.format("provider:%s on create error.", pb.info.providerName), th);
                // Removing the failed plugin here keeps it out of onDestroy, onActivityResult and
                // onShare for the rest of this bridge's life.
                i.remove();
            }
        }

        fallbackBridge.onCreate(savedInstanceState, target);
    }

    /**
     * Start, resume, pause, stop, key and back events reach neither the plugin bridges nor the
     * fallback bridge, and onKeyDown never consumes a key.
     */
    @Override
    public void onStart()
    {
    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onDestroy()
    {
        for (Iterator i = providers.iterator(); i.hasNext(); )
        {
            ProviderBridge pb = (ProviderBridge) i.next();
            try
            {
                pb.bridge.onDestroy();
            }
            catch (Throwable th)
            {
                Logger.warnThrowable(String.format("provider:%s on destroy error.", pb.info.providerName), th);
            }
        }
        fallbackBridge.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (Iterator i = providers.iterator(); i.hasNext(); )
        {
            ProviderBridge pb = (ProviderBridge) i.next();
            try
            {
                pb.bridge.onActivityResult(requestCode, resultCode, data);
            }
            catch (Throwable th)
            {
                Logger.warnThrowable(String.format("provider:%s on activity result error.", pb.info.providerName), th);
            }
        }
        fallbackBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShare(ShareContent shareContent)
    {
        // Only the first provider whose shareTypes contain the request's type handles the share;
        // if it throws, the next matching provider is tried. Example: A holds {1,2} and B holds
        // {2}. Type 2 goes to A, or to B if A throws. Type 3 falls through to the fallback bridge.
        for (Iterator i = providers.iterator(); i.hasNext(); )
        {
            ProviderBridge pb = (ProviderBridge) i.next();
            // shareType is boxed to an Integer here, which matches the Integer values the catalog
            // parser stores.
            if(pb.info.shareTypes.contains(shareContent.shareType))
            {
                try
                {
                    pb.bridge.onShare(shareContent);
                }
                catch (Throwable th)
                {
                    //当前插件有异常不影响其他插件继续处理
                    Logger.warnThrowable(String.format("provider:%s on share error.", pb.info.providerName), th);
                    continue;
                }

                /**
                 * 只针对第一个分享类型匹配插件处理分享
                 * 一种分享只能是一个插件处理此分享
                 */
                return;
            }
        }

        // Reached only when no matching provider finished onShare without throwing.
        fallbackBridge.onShare(shareContent);
    }

}
