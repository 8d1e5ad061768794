package example;

import android.app.Activity;
import android.app.Application;

import adserver.StubAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, run under Robolectric against the ad server stand-in:
 * mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        StubAdServer server = new StubAdServer(Integer.getInteger("stub.port", 0)).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Listener sdkListener = new Listener("init");
            Map options = HostApp.options(app, server.baseUrl(), sdkListener);

            System.out.println("== init (id 1)");
            HostApp.sdk.get(new Object[]{1, activity, options});
            System.out.println("== init again");
            HostApp.sdk.get(new Object[]{1, activity, options});
            idle();
        } finally {
            server.stop();
        }
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
