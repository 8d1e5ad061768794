package com.welnefen.ads.internals.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * The landing page in a window of the window manager, for when no Activity may be used. The back
 * key and the close control remove it.
 */
public class WindowAdPage extends BaseAdActivity {
    private Intent intent;
    private boolean shown;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    protected Intent getIntent() {
        return intent;
    }

    @Override
    public void showContent() {
        page.setHandleKeyEvent(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.OPAQUE);
        windowManager().addView(page, params);
        shown = true;
    }

    @Override
    protected void initShare() {
        shareBridge.onCreate(null, null);
    }

    @Override
    public void onClose() {
        if (shown) {
            shown = false;
            windowManager().removeView(page);
        }
        destroy();
    }

    private WindowManager windowManager() {
        return (WindowManager) serviceContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
