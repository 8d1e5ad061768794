/*
 * Turns broadcasts from the ad page into ErrorInfo results on the owning handler's listener: 202
 * page created, 203 page finished, 204 page creation failed, 205 share succeeded, 206 share
 * failed, 207 share canceled. PAGE_FINISH and PAGE_CREATE_FAILED end the page, so only these two
 * unregister the receiver.
 */
package com.welnefen.ads.internals.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnefen.ads.internals.utils.ErrorInfo;
import com.welnefen.ads.internals.utils.Logger;

class ClickResultReceiver extends BroadcastReceiver {
    final ClickActionHandler owner;

    ClickResultReceiver(final ClickActionHandler owner) {
        this.owner = owner;
    }

    /**
     * Turns the broadcast's message extra into an Exception, so failure results carry both a
     * message and a cause.
     */
    private Exception messageAsCause(final Intent intent) {
        return new Exception(intent.getStringExtra("message"));
    }

    @Override
    public void onReceive(final Context context,final Intent intent) {
        // Drops broadcasts whose receiverId is not this receiver's own hashCode, the id the
        // handler put in the launch intent.
        if (intent.getLongExtra("receiverId", 0) != hashCode()) {
            Logger.error("bad intent");
            return;
        }
        final String action = intent.getAction();
        if ("com.welnefen.ads.internals.adactions.page.SHARE_SUCCEED".equals(action)) {
            Logger.debug("received INTENT_ACTION_SHARE_SUCCEED");
            // owner.listener is not null-checked, because the handler only registers this receiver
            // when a listener is set.
            owner.listener.onResult(new ErrorInfo(205));
        } else if ("com.welnefen.ads.internals.adactions.page.SHARE_FAILED".equals(action)) {
            Logger.debug("received INTENT_ACTION_SHARE_FAILED");
            owner.listener.onResult(new ErrorInfo(206).setMessage(intent.getStringExtra("message")).setCause(messageAsCause(intent)));
        } else if ("com.welnefen.ads.internals.adactions.page.SHARE_CANCELED".equals(action)) {
            Logger.debug("received INTENT_ACTION_SHARE_CANCELED");
            owner.listener.onResult(new ErrorInfo(207));
        } else if ("com.welnefen.ads.internals.adactions.page.PAGE_CREATE_FAILED".equals(action)) {
            Logger.debug("received INTENT_ACTION_PAGE_CREATE_FAILED");
            // Unregisters before notifying the listener, so no later broadcast can reach a
            // receiver whose page has already failed.
            owner.context.unregisterReceiver(this);
            owner.listener.onResult(new ErrorInfo(204).setMessage(intent.getStringExtra("message")).setCause(messageAsCause(intent)));
        } else if ("com.welnefen.ads.internals.adactions.page.PAGE_CREATE".equals(action)) {
            Logger.debug("received INTENT_ACTION_PAGE_CREATE");
            owner.listener.onResult(new ErrorInfo(202));
        } else if ("com.welnefen.ads.internals.adactions.page.PAGE_FINISH".equals(action)) {
            Logger.debug("received INTENT_ACTION_PAGE_FINISH");
            owner.context.unregisterReceiver(this);
            owner.listener.onResult(new ErrorInfo(203));
        }
    }
}
