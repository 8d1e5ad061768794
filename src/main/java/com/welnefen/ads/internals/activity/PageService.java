package com.welnefen.ads.internals.activity;

import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;

/**
 * What the web view asks of the page around it.
 */
public interface PageService {
    AdCreationData getAdCreationData();

    ShareActivityBridge getShareActivityBridge();

    void onReady();
}
