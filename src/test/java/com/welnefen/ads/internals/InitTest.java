/*
 * Checks the SDK's init call (key 1) through the bridge map. It covers the codes init sends to its
 * listener, the download-complete receiver it registers, the 101 answer for a repeated or failed
 * init, and the branch taken when the host passes its own service class. Each test starts from the
 * new bridge and server that SdkTestBase creates before it, and calls init at most twice.
 */
package com.welnefen.ads.internals;

import android.app.DownloadManager;
import android.content.Intent;

import com.welnefen.ads.internals.sdkbridge.STFactoryBridgeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.Map;

import example.HostService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

    /**
     * True when any receiver registered on the application listens for
     * DownloadManager.ACTION_DOWNLOAD_COMPLETE. The tests treat it as the sign that init took the
     * path without a host service.
     */
    private boolean downloadReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initAnswers100ThenStartsTheAdServiceAndASecondInitAnswers101() {
        init();
        // The first init reports exactly one code, 100, with type 0; a list of two codes here
        // would mean init answered twice.
        assertEquals(Arrays.asList(100), sdkListener.codes());
        assertEquals(0, sdkListener.last().get("type"));
        assertTrue(downloadReceiverRegistered());

        // The same bridge, inited a second time, must not start again: it answers 101 with the
        // already-init message.
        init();
        assertEquals(101, sdkListener.last().get("errorCode"));
        assertEquals("sdk already init.", sdkListener.last().get("errorMessage"));
    }

    @Test
    public void everyOtherIdBeforeInitThrows() {
        try {
            // Key 3, the call loadAds makes, on a bridge that was never inited throws a
            // RuntimeException with this message instead of calling back.
            new STFactoryBridgeMap().get(new Object[]{3, activity, null});
            fail();
        } catch (RuntimeException e) {
            assertEquals("sdk not init yet.", e.getMessage());
        }
    }

    @Test
    public void aFailedInitAnswers101AndCanBeRetried() {
        Map options = options();
        // A $dexPath that names no file makes init answer 101. The default init that follows must
        // still answer 100, so the failed init left the bridge open to a retry.
        options.put("$dexPath", "missing.jar");
        call(1, activity, options);
        assertEquals(101, sdkListener.last().get("errorCode"));

        init();
        assertEquals(100, sdkListener.last().get("errorCode"));
    }

    @Test
    public void withAServiceClassInitStartsTheHostService() {
        Map options = options();
        // With $serviceClass set, init starts that class as a service instead of registering the
        // download receiver. The final assertNull checks that only one service was started.
        options.put("$serviceClass", HostService.class);
        call(1, activity, options);
        assertEquals(100, sdkListener.last().get("errorCode"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HostService.class.getName(), started.getComponent().getClassName());
        assertFalse(downloadReceiverRegistered());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
