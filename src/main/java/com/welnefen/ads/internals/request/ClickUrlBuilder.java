package com.welnefen.ads.internals.request;

import com.welnefen.ads.internals.model.ConfigItem;
import com.welnefen.ads.internals.protocol.model.AppTrack;
import com.welnefen.ads.internals.protocol.model.ShareTrack;

import java.util.List;

/**
 * The ad server's tracking side: tracking urls, click links, short links, share and app events.
 * Each call runs on the caller's thread and throws when the server does not take it.
 */
public interface ClickUrlBuilder {
    void sendTrackUrls(List urls);

    String buildUrl(String link);

    String buildShortUrl(ConfigItem configItem);

    void sendShareTrack(ShareTrack shareTrack);

    void sendAppTrack(AppTrack appTrack);
}
