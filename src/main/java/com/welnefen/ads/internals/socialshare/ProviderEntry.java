/*
 * One registered plugin: its instance, catalog info and class loader.
 */
package com.welnefen.ads.internals.socialshare;

import dalvik.system.DexClassLoader;

class ProviderEntry
{
    public SocialShareProvider provider;
    public ProviderInfo info;
    public DexClassLoader loader;
}
