package shareplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.ShareContent;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.socialshare.SocialShareProvider;
import com.welnefen.ads.internals.utils.ImageTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a maker's share plugin, which cannot be had: it shares its type (4) as plain text
 * through Android's ACTION_SEND, with the page's image as an 80x80 JPEG thumbnail made by
 * ImageTools, and takes the SDK events it is sent. Listed in the catalog of a plugin jar; under
 * Robolectric its class resolves through DexClassLoader's parent.
 */
public class StubSharePlugin implements SocialShareProvider {
    public static final List<Object> events = new ArrayList<>();
    public static Map extra;

    @Override
    public void init(Context context, Map headers) {
        extra = headers;
    }

    @Override
    public ShareActivityBridge getShareActivityBridge(final Activity activity, final SocialShareCallback callback) {
        return new ShareActivityBridge() {
            @Override
            public void onShare(ShareContent content) {
                callback.trackShare(content);
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content.webUrl + " " + callback.shortUrl(content.imageUrl));
                Bitmap image = ImageTools.compressImage(callback.getContentBitmap(), 32);
                if (image != null) {
                    intent.putExtra("thumbnail", ImageTools.bmpToByteArray(image, true));
                }
                // The page's own count of shares, kept in its context values.
                Integer count = (Integer) callback.getContextValue("stubshare.count");
                count = count == null ? 1 : count + 1;
                callback.setContextValue("stubshare.count", count);
                intent.putExtra("count", count);
                activity.startActivity(Intent.createChooser(intent, "Share"));
                callback.onShareSucceed();
            }

            @Override
            public void onCreate(Bundle savedInstanceState, ActivityState state) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        };
    }

    @Override
    public boolean onSdkEvent(Context context, int eventId, Object params) {
        events.add(eventId + ":" + params);
        return true;
    }
}
