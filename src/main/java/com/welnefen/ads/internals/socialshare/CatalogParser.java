/*
 * Turns the catalog JSON text into a ShareCatalog holding one ProviderInfo per entry of the
 * "socials" array. Parsing stops before any catalog is built unless "ver" equals 1.
 */
package com.welnefen.ads.internals.socialshare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogParser
{
    /**
     * Requires providerName, pluginLocation, providerClass and an integer shareTypes array. The
     * features array is optional; when it is absent, the set stays empty.
     */
    private ProviderInfo parseProvider(final JSONObject json) throws JSONException
    {
        ProviderInfo info = new ProviderInfo();

        info.providerName = json.getString("providerName");
        info.pluginLocation = json.getString("pluginLocation");
        info.providerClass = json.getString("providerClass");

        JSONArray arrays = json.getJSONArray("shareTypes");
        for (int i = 0; i < arrays.length(); ++i)
        {
            info.shareTypes.add(arrays.getInt(i));
        }

        if (json.has("features"))
        {
            arrays = json.getJSONArray("features");
            for (int i = 0; i < arrays.length(); ++i)
            {
                info.features.add(arrays.getString(i));
            }
        }

        return info;
    }

    public ShareCatalog parseCatalog(final String json)
    {
        try
        {
            JSONObject root = new JSONObject(json);

            final int requiredVersion = 1;
            int ver = root.getInt("ver");
            // Any other value, for example 2, aborts parsing here.
            if (ver != requiredVersion)
                throw new Exception("unsupport version.required ver:" + requiredVersion + ",current ver:" + ver);

            ShareCatalog catalog = new ShareCatalog();

            catalog.version = ver;

            JSONArray arrays = root.getJSONArray("socials");
            for (int i = 0; i < arrays.length(); ++i)
            {
                ProviderInfo info = parseProvider(arrays.getJSONObject(i));
                catalog.socials.add(info);
            }

            return catalog;
        }
        catch (Throwable e)
        {
            // The caught throwable reaches the caller unchanged, for example a JSONException for a
            // missing key, even though this method declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so the throwable is thrown as it is while the compiler
     * treats it as unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T) t;
    }
}
