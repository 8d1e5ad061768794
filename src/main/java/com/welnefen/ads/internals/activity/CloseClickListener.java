/*
 * Click listener for the top bar's close area. It forwards clicks to AdPageLayout.onCloseClicked,
 * which calls the CloseListener if one is set.
 */
package com.welnefen.ads.internals.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final AdPageLayout adPage;

    private CloseClickListener(AdPageLayout adPage) {
        this.adPage = adPage;
    }

    public static View.OnClickListener of(AdPageLayout adPage) {
        return new CloseClickListener(adPage);
    }

    @Override
    public void onClick(View v) {
        adPage.onCloseClicked(v);
    }
}
