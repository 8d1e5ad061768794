/*
 * The parsed catalog: its format version and a list of ProviderInfo entries.
 */
package com.welnefen.ads.internals.socialshare;

import java.util.ArrayList;
import java.util.List;

class ShareCatalog
{
    public int version;
    public List socials;

    public ShareCatalog()
    {
        socials = new ArrayList();
    }
}
