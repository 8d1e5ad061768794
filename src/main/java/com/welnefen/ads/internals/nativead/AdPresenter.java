/*
 * setAd must run before onShown, because it fetches the AdTracker that onShown uses; AdListLoader
 * calls it right after getService. Each reportClick fetches a new ClickActionHandler from the
 * context service. It hands the handler the ad, the listener and the config's extras, then calls
 * onClick.
 */
package com.welnefen.ads.internals.nativead;

import android.view.View;

import com.welnefen.ads.internals.click.ClickActionHandler;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.SdkConfig;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.device.AdTracker;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.utils.ResultCallback;

import org.json.JSONObject;

/**
 * One loaded ad: its JSON, its impression (tracked once by the ad's own tracker) and its click.
 */
public class AdPresenter implements ServiceAware {
    private ContextService contextService;
    private AdCreationData creationData;
    private JSONObject adJson;
    private AdTracker tracker;

    void setAd(AdCreationData creationData, JSONObject adJson) {
        this.creationData = creationData;
        this.adJson = adJson;
        // The tracker is fetched here once per ad and given the ad's data before any impression is
        // scheduled.
        tracker = contextService.getService(AdTracker.class);
        tracker.setAdCreationData(creationData);
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    public void onShown(View view, ResultCallback listener) {
        tracker.setErrorListener(listener);
        tracker.scheduleImpression();
    }

    public void reportClick(ResultCallback listener) {
        // Fetched on each click, so every click is handled by its own handler set up with the
        // current listener.
        ClickActionHandler handler = contextService.getService(ClickActionHandler.class);
        handler.setAdCreationData(creationData);
        handler.setListener(listener);
        handler.setExtras(contextService.getService(SdkConfig.class).config.extras);
        handler.onClick();
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
    }
}
