package com.welnefen.ads.internals.registry;

import android.content.Context;

/**
 * Builds, or hands back, the service registered under one class.
 */
public interface ServiceProvider {
    Object provide(Context context);
}
