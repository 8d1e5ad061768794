/*
 * Runs the host side of the SDK from start to finish under Robolectric against a local ad server,
 * printing each step and result. Every SDK call goes through the one bridge map in HostApp.sdk as
 * an Object[] whose first element picks the operation. The run initialises the SDK, starts the
 * Service that init requested, loads three ad spaces, and then shows, clicks, shares, downloads,
 * sends an event and destroys. Asynchronous results arrive in Listener maps. await and idle drive
 * the main looper until a result appears.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.welnefen.ads.internals.activity.AdWebView;

import adserver.StubAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, run under Robolectric against the ad server stand-in:
 * mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        // The port comes from the stub.port system property and is 0 when that property is unset.
        // The finally block stops the server even when a step throws.
        StubAdServer server = new StubAdServer(Integer.getInteger("stub.port", 0)).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Listener sdkListener = new Listener("init");
            Map options = HostApp.options(app, server.baseUrl(), sdkListener);
            options.put("$serviceClass", HostService.class);

            System.out.println("== init (id 1)");
            // Init is called twice with the same Activity and options so that the output shows how
            // the SDK handles a repeated init.
            HostApp.sdk.get(new Object[]{1, activity, options});
            System.out.println("== init again");
            HostApp.sdk.get(new Object[]{1, activity, options});
            idle();
            System.out.println("== the system starts the host Service that init asked for (bridge id 5)");
            // Builds the Service from the intent that Robolectric recorded as the next started
            // service. Its onCreate then asks the SDK for bridge id 5.
            Robolectric.buildService(HostService.class, shadowOf(app).getNextStartedService()).create();
            idle();

            List feedAds = null;
            Listener feedListener = null;
            // Only the feed space's ads and listener are kept. Later steps click feedAds entries
            // 0, 1 and 2, so that space must return at least three ads.
            for (String space : new String[]{"space-feed", "space-banner", "space-none"}) {
                System.out.println("== load ads (id 3) for " + space);
                Listener adListener = new Listener("ads " + space);
                HostApp.sdk.get(new Object[]{3, activity, adRequest(space, adListener)});
                // await gives up without failing after 100 rounds, so the next line assumes that a
                // result has arrived.
                await(() -> adListener.last() != null);
                List ads = (List) adListener.last().get("nativeAds");
                for (Object ad : ads) {
                    // Each ad is itself a bridge map. Calling it with {3} returns the ad's JSON.
                    System.out.println("  ad json (id 3 on the ad): " + ((Map) ad).get(new Object[]{3}));
                }
                if (space.equals("space-feed")) {
                    feedAds = ads;
                    feedListener = adListener;
                }
            }

            System.out.println("== show the first ad (id 2 on the ad), twice");
            Map first = (Map) feedAds.get(0);
            // The ad is shown twice on two fresh views. The next line waits until the server has
            // logged at least one /track/imp request.
            first.get(new Object[]{2, new View(activity)});
            first.get(new Object[]{2, new View(activity)});
            await(() -> !server.requests("/track/imp").isEmpty());
            System.out.println("== click it (id 1 on the ad): an external page");
            first.get(new Object[]{1});
            // peek leaves the intent queued, so the getNextStartedActivity call below still
            // returns it.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            System.out.println("  started: " + shadowOf(activity).getNextStartedActivity().getData());

            System.out.println("== click the download-page ad: the landing page in HostActivity (bridge id 4)");
            Map downloadPage = (Map) feedAds.get(1);
            downloadPage.get(new Object[]{1});
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent pageIntent = shadowOf(activity).getNextStartedActivity();
            System.out.println("  started: " + pageIntent.getComponent().getClassName());
            // Starts HostActivity from the intent the SDK fired. Its onCreate runs bridge id 4,
            // which builds the landing page.
            ActivityController<HostActivity> page = Robolectric.buildActivity(HostActivity.class, pageIntent).setup();
            idle();
            // Searches the page's whole view tree for the first AdWebView.
            AdWebView webView = find(page.get().getWindow().getDecorView(), AdWebView.class);
            System.out.println("  web view loads: " + shadowOf(webView).getLastLoadedUrl());
            webView.webShow();
            idle();
            System.out.println("  the page called webShow; loading layer: "
                    + (((ViewGroup) webView.getParent()).getChildAt(1).getVisibility() == View.GONE ? "hidden" : "shown"));
            System.out.println("== share to WeChat from the page (WeChat installed)");
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            // Registers the share target's package so that the share path finds it installed.
            shadowOf(app.getPackageManager()).installPackage(wechat);
            // Robolectric does not run page loads, so onPageStarted is called directly.
            // AdWebViewClient then fills pageUrl and currentUrl from the last loaded url.
            shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
            Listener shares = feedListener;
            // Records the count before sharing so the wait below ends only on a new result
            // delivered to the feed request's listener.
            int results = shares.results.size();
            webView.shareTo(1);
            await(() -> shares.results.size() > results);
            System.out.println("  sent: " + shadowOf(page.get()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
            System.out.println("  back pressed");
            // Back is pressed first, and then the remaining lifecycle is driven, so that the
            // bridge sees its pause, stop and destroy calls.
            page.get().onBackPressed();
            page.pause().stop().destroy();
            idle();

            System.out.println("== click the direct-download ad");
            Map directDownload = (Map) feedAds.get(2);
            directDownload.get(new Object[]{1});
            // Waits until the server has logged a request to /act.
            await(() -> !server.requests("/act").isEmpty());
            idle();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("== click it again while it downloads");
            // This second click happens while the first download is still running, so the toast
            // printed next shows how a repeat click is treated.
            directDownload.get(new Object[]{1});
            idle();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());

            System.out.println("== SDK event (id 6)");
            HostApp.sdk.get(new Object[]{6, app, "event data", new Listener("event")});
            System.out.println("== add properties (id 7), then load again");
            // Map.of gives an immutable properties map. The banner load that follows shows the
            // request after those properties were added.
            HostApp.sdk.get(new Object[]{7, app, Map.of("level", "9"), new Listener("properties")});
            Listener again = new Listener("ads again");
            HostApp.sdk.get(new Object[]{3, activity, adRequest("space-banner", again)});
            await(() -> again.last() != null);
            System.out.println("== destroy activity (id 2)");
            HostApp.sdk.get(new Object[]{2, activity, new Listener("destroy")});
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first preorder search that returns the first view of the given type, or null if none
     * is found. Views that are not ViewGroups end the loop at once.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds the ad request as a raw map. Every request is flagged as a test, starts with empty
     * properties, and carries the listener that receives the nativeAds result.
     */
    static Map adRequest(String adSpaceId, Map adListener) {
        Map request = new HashMap();
        request.put("adSpaceId", adSpaceId);
        request.put("isTest", true);
        request.put("properties", new HashMap());
        request.put("adListener", adListener);
        return request;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Stops as soon as the condition holds or after 100 idles, which is at least 10 seconds of
        // sleeping, without reporting a timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }

    static void idle() throws InterruptedException {
        // The sleep gives background threads time to post their work. idle then runs everything
        // already queued on the main looper.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
