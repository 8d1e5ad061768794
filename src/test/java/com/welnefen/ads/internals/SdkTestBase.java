/*
 * Shared setup for the SDK tests under Robolectric. Before each test it creates a local ad server
 * on a free port, a new bridge in HostApp.sdk and a plain Activity taken through setup; after the
 * test it stops the server. The helpers wrap the bridge's key-array calls (init, ad load, ad
 * lookup), make packages look installed or able to answer an intent, and poll the main looper for
 * the SDK's asynchronous callbacks.
 */
package com.welnefen.ads.internals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.welnefen.ads.internals.sdkbridge.STFactoryBridgeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.StubAdServer;
import example.HostApp;
import example.Listener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the ad server stand-in and a fresh SDK bridge, the way the example host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StubAdServer server;
    protected Application app;
    protected Activity activity;
    /**
     * The listener that options() hands to init; tests read its codes to see what init answered.
     */
    protected Listener sdkListener;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() reports the one that was chosen.
        server = new StubAdServer(0).start();
        // A new bridge per test, so an init done in one test doesn't carry into the next through
        // HostApp.sdk.
        HostApp.sdk = new STFactoryBridgeMap();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdkListener = new Listener("init");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Map options() {
        // Host options that point the SDK at this test's server and report init results to
        // sdkListener.
        return HostApp.options(app, server.baseUrl(), sdkListener);
    }

    /**
     * The key array goes whole to the bridge's get, and its first element differs per operation: 1
     * for init and 3 for loadAds.
     */
    protected Object call(Object... key) {
        return HostApp.sdk.get(key);
    }

    protected void init() {
        call(1, activity, options());
    }

    protected Listener loadAds(String adSpaceId, Map properties) throws Exception {
        Listener adListener = new Listener("ads");
        Map request = new HashMap();
        request.put("adSpaceId", adSpaceId);
        // properties may be null, as most tests pass it; the request map then carries the null.
        request.put("isTest", true);
        request.put("properties", properties);
        request.put("adListener", adListener);
        call(3, activity, request);
        // Waits for the listener's first answer only; callers that need later answers wait on
        // results.size() themselves.
        await(() -> adListener.last() != null);
        return adListener;
    }

    /**
     * The loaded ad with this id, as the map the host gets.
     */
    protected Map ad(Listener adListener, String adId) throws Exception {
        for (Object ad : (List) adListener.last().get("nativeAds")) {
            // Each ad map asked with {3} gives that ad's JSON. An id that isn't among the loaded
            // ads fails the test with an AssertionError.
            if (((JSONObject) ((Map) ad).get(new Object[]{3})).getString("adId").equals(adId)) {
                return (Map) ad;
            }
        }
        throw new AssertionError("no ad " + adId);
    }

    /**
     * Registers pkg with the shadow package manager so that the SDK finds it installed.
     */
    protected void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Lets the activity className of pkg answer the intent.
     */
    protected void resolve(Intent intent, String pkg, String className) {
        // Registers this ResolveInfo as the answer the shadow package manager gives when asked who
        // handles an equal intent.
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = className;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolve);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper and then sleeps 50 ms, for at most 200 rounds. The
        // extra idle and the check after the loop also cover a condition that became true during
        // the last sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
