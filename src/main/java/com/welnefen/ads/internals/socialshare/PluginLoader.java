/*
 * Copies a plugin jar out of the SDK assets on first use and wraps it in a DexClassLoader, caching
 * the loader in this instance. loadClassLoader extracts the jar first, then builds the loader over
 * jarPath, with optDirectory as the optimized-output directory.
 */
package com.welnefen.ads.internals.socialshare;

import android.content.Context;

import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.utils.CloseUtils;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class PluginLoader
{
    private final String jarPath;
    private final String optDirectory;
    private final String assetName;

    /**
     * Stays null until the first successful loadClassLoader call; later calls return it without
     * touching any files.
     */
    private DexClassLoader loader;

    public PluginLoader(String jarPath,String optDirectory,String assetName)
    {
        this.jarPath = jarPath;
        this.optDirectory = optDirectory;
        this.assetName = assetName;
    }

    private void extractPlugin(Context context,SdkConfig config)
    {
        try
        {
            File file = new File(optDirectory);
            if (!file.exists())
            {
                if (!file.mkdirs())
                {
                    throw new Exception("unable mkdirs file:" + optDirectory);
                }
            }

            // An existing jar at jarPath is reused as it is, with no comparison against the asset.
            file = new File(jarPath);
            if (file.exists())
            {
                return;
            }

            InputStream is = null;
            FileOutputStream fos = null;

            try
            {
                is = config.openAsset(context, assetName);
                fos = new FileOutputStream(jarPath);

                CloseUtils.copy(is, fos);
            }
            catch (Throwable e)
            {
                // a partial jar would be taken as extracted on every later call
                file.delete();
                throw e;
            }
            finally
            {
                CloseUtils.closeAll(new Closeable[]{is, fos});
            }

        }
        catch (Throwable e)
        {
            // Rethrows the original failure without wrapping it, for example the mkdirs error or
            // an error reading the asset.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T) t;
    }

    public DexClassLoader loadClassLoader(Context context,SdkConfig config)
    {
        if(this.loader != null)
            return this.loader;

        extractPlugin(context,config);

        // The parent is this class's loader, so plugin classes resolve SocialShareProvider and the
        // other shared types from the host. No native library path is given.
        this.loader = new DexClassLoader(jarPath, optDirectory, null, getClass().getClassLoader());

        return this.loader;
    }
}
