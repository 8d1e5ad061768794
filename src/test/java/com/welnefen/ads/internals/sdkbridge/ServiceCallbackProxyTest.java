/*
 * Checks that ServiceCallbackProxy, given the key {1, intent}, calls the wrapped AdPreloader's
 * onBind and returns the binder it gave, compared by identity.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.welnefen.ads.internals.service.AdPreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallbackProxyTest {

    @Test
    public void bindAnswersTheComponentsBinder() {
        IBinder binder = new Binder();
        ServiceCallbackProxy proxy = new ServiceCallbackProxy(new AdPreloader() {
            @Override
            public IBinder onBind(Intent intent) {
                return binder;
            }
        });
        assertSame(binder, proxy.get(new Object[]{1, new Intent()}));
    }
}
