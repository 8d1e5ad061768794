/*
 * Wraps one loaded AdPresenter as a bridge object: invoke id 1 reports a click, 2 binds a shown
 * view, 3 returns the ad JSON, and any other id returns null. setNativeAd must run before invoke,
 * since every case dereferences the presenter; the listener from setListener, which may be null,
 * is passed along with click and show reports.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.view.View;

import com.welnefen.ads.internals.nativead.AdPresenter;
import com.welnefen.ads.internals.utils.BridgeBase;
import com.welnefen.ads.internals.utils.ResultCallback;
import com.welnefen.ads.internals.utils.VarArgs;

import org.json.JSONObject;

class NativeAdWrapper extends BridgeBase {

    private AdPresenter nativeAd;
    private ResultCallback listener;

    @Override
    public Object invoke(int funcId, VarArgs varArgs) {
        switch (funcId) {
            case 1:
                reportClick();
                break;
            case 2:
                bindView((View) varArgs.get(0));
                break;
            case 3:
                return toJson();
        }
        return null;
    }

    public void setNativeAd(AdPresenter nativeAd) {
        this.nativeAd = nativeAd;
    }

    public JSONObject toJson() {
        return nativeAd.getAdJson();
    }

    public void reportClick() {
        nativeAd.reportClick(listener);
    }

    public void bindView(View view) {
        nativeAd.onShown(view, listener);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
