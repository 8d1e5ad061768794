/*
 * One catalog entry. shareTypes holds Integers and features holds Strings; both stay empty unless
 * the parser fills them.
 */
package com.welnefen.ads.internals.socialshare;

import java.util.HashSet;
import java.util.Set;

class ProviderInfo
{
    public String providerName;
    public String pluginLocation;
    public String providerClass;

    public Set shareTypes;
    public Set features;

    public ProviderInfo()
    {
        shareTypes = new HashSet();
        features = new HashSet();
    }
}
