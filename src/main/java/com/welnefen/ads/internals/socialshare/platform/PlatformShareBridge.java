/*
 * Runs one share at a time to WeChat or Weibo for a host activity. onShare checks and sets the
 * sharing flag under the object lock and hands a ShareRunnable to callback.runOnNewThread.
 * performShare then tracks the request, checks that the target app is installed, builds and
 * shortens a gate URL, writes the content bitmap to a temporary JPEG and starts a send intent.
 * Toasts for the user are posted back through callback.runOnMainThread by the small runnable
 * classes. The finally block in performShare clears the flag, so requests made in the meantime get
 * an in-progress toast and are dropped.
 */
package com.welnefen.ads.internals.socialshare.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welnefen.ads.internals.core.ActivityState;
import com.welnefen.ads.internals.download.AppDownloader;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;
import com.welnefen.ads.internals.socialshare.ShareContent;
import com.welnefen.ads.internals.socialshare.SocialShareCallback;
import com.welnefen.ads.internals.socialshare.SocialShareException;
import com.welnefen.ads.internals.utils.CloseUtils;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.network.UrlBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

class PlatformShareBridge implements ShareActivityBridge {
    private final Activity activity;
    /**
     * Set by onShare under the object lock and cleared by performShare on the other thread;
     * volatile so that clear is seen by the next onShare.
     */
    private volatile boolean sharing;
    private final SocialShareCallback callback;

    public PlatformShareBridge(Activity activity, SocialShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reports every outcome through the callback. A SocialShareException (missing app, null short
     * URL) goes straight to onShareFailed, because its own toast was already posted. Any other
     * Throwable, such as the RuntimeException for an unknown type or a missing Weibo activity,
     * posts the share-failed toast first.
     */
    final void performShare(ShareContent shareRequest) {
        File thumbFile = null;
        try {
            // Tracking comes before the install check, so it is recorded even for requests that
            // then fail.
            callback.trackShare(shareRequest);
            checkPlatformInstalled(shareRequest.shareType);

            // The base URL is imageUrl, and sid, adspaceid and title are taken from shareText, url
            // and webUrl in that order; webUrl also heads the shared text below.
            String gateUrl = new UrlBuilder(shareRequest.imageUrl)
                    .addParam("sid", shareRequest.shareText)
                    .addParam("adspaceid", shareRequest.url)
                    .addParam("title", shareRequest.webUrl)
                    .build();
            Logger.debug("org page url:" + gateUrl);

            gateUrl = callback.shortUrl(gateUrl);
            Logger.debug("short page url:" + gateUrl);
            // A null short URL counts as a network failure: the network-error toast is posted, and
            // the SocialShareException keeps the generic failure toast from also showing.
            if (gateUrl == null) {
                callback.runOnMainThread(NetworkErrorRunnable.create(this));
                throw new SocialShareException("short url error.");
            }

            Bitmap thumbBitmap = callback.getContentBitmap();
            thumbFile = saveBitmapToTempFile(thumbBitmap);
            // The text is webUrl, a space, then the short URL; for example, webUrl "Title" and
            // short URL "u" give "Title u".
            String shareText = String.format("%s %s", shareRequest.webUrl, gateUrl);
            // checkPlatformInstalled has already thrown for any type other than 1, 2 or 3, so one
            // of these branches always runs.
            if (shareRequest.shareType == 1
                    || shareRequest.shareType == 2) {
                sendPlatformIntent(shareRequest.shareType, shareText, thumbFile);
            } else if (shareRequest.shareType == 3) {
                sendToWeibo(shareText, thumbFile);
            }
            // onShareSucceed fires one second after startActivity returns; it reports that the
            // intent was started, not what the user did in the target app.
            Thread.sleep(1000);
            callback.onShareSucceed();
        } catch (SocialShareException e) {
            callback.onShareFailed(e);
        } catch (Throwable t) {
            callback.runOnMainThread(ShareFailedRunnable.create(this));
            callback.onShareFailed(t);
        } finally {
            // Runs on every path, including failures inside the callback, so the next onShare is
            // accepted.
            sharing = false;
        }
    }

    /**
     * These toast methods are reached through the runnables that the worker thread posts with
     * callback.runOnMainThread.
     */
    final void showNetworkErrorToast() {
        Toast.makeText(activity, "网络错误，请重试.", Toast.LENGTH_SHORT).show();
    }

    final void showShareFailedToast() {
        Toast.makeText(activity, "分享失败，请重试.", Toast.LENGTH_SHORT).show();
    }

    final void showWechatNotInstalledToast() {
        Toast.makeText(activity, "微信未安装。", Toast.LENGTH_SHORT).show();
    }

    final void showWeiboNotInstalledToast() {
        Toast.makeText(activity, "微博未安装。", Toast.LENGTH_SHORT).show();
    }

    /**
     * The lifecycle hooks do nothing, so pause, stop or destroy do not cancel a share in progress.
     */
    @Override
    public void onCreate(Bundle bundle, ActivityState activityState) {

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
        // Leaves every key event unhandled by this bridge.
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    /**
     * Synchronized so that checking and setting sharing happen as one step; a second request while
     * a share is running is not queued.
     */
    @Override
    public synchronized void onShare(ShareContent shareContent) {
        Logger.debug("default onShare");
        if (sharing) {
            Toast.makeText(activity, "分享中...", Toast.LENGTH_SHORT).show();
        } else {
            sharing = true;
            callback.runOnNewThread(ShareRunnable.create(this, shareContent));
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    // Returns null when there is no bitmap or writing the file fails.
    private static File saveBitmapToTempFile(Bitmap thumbBitmap) {
        File file = null;
        if (thumbBitmap != null) {
            FileOutputStream fos = null;
            try {
                // The same fixed file in external storage is reused each time; deleting it first
                // discards the image from the previous share.
                file = new File(Environment.getExternalStorageDirectory(), "._share.jpg");
                file.delete();
                file.createNewFile();
                fos = new FileOutputStream(file);
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);

                fos.flush();
            } catch (Throwable t) {
                Logger.warnThrowable("generate temp image file error.", t);
                // Any failure gives null. Weibo and type 1 then send without an attachment, and
                // type 2 logs the error and sends without the stream.
                file = null;
            } finally {
                CloseUtils.close(fos);
            }
        }
        return file;
    }

    /**
     * Types 1 and 2 need the WeChat package and type 3 the Weibo package. A missing app posts its
     * toast and then throws SocialShareException; any other type throws a plain RuntimeException,
     * which performShare answers with the share-failed toast.
     */
    private void checkPlatformInstalled(int shareType) {
        if (shareType == 1
                || shareType == 2) {
            if (!AppDownloader.isPackageInstalled(activity.getPackageManager(), "com.tencent.mm")) {
                callback.runOnMainThread(WeChatNotInstalledRunnable.create(this));
                throw new SocialShareException("wechat not installed");
            }
        } else if (shareType == 3) {
            if (!AppDownloader.isPackageInstalled(activity.getPackageManager(), "com.sina.weibo")) {
                callback.runOnMainThread(WeiboNotInstalledRunnable.create(this));
                throw new SocialShareException("weibo not installed");
            }
        } else {
            throw new RuntimeException("unable process shareType:" + shareType);
        }
    }

    /**
     * Throws when no Weibo activity accepts an image send. The image is attached only if the temp
     * file still exists, and the intent goes through a chooser titled Select.
     */
    private void sendToWeibo(String shareText, File thumbFile) {
        Intent intent = buildWeiboIntent();

        if (intent == null) {
            throw new RuntimeException("unable send to weibo");
        }

        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        if (thumbFile != null && thumbFile.exists()) {
            Uri uri = Uri.fromFile(new File(thumbFile.getPath()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        activity.startActivity(Intent.createChooser(intent, "Select"));
    }

    private void sendPlatformIntent(int platform, String content, File thumbFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName comp;
        switch (platform) {
            case 1:
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setType("text/*");
                break;
            case 2:
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setType("image/*");
                intent.putExtra("Kdescription", content);
                // A null thumbFile throws inside this try, so type 2 is still sent, only without
                // EXTRA_STREAM.
                try {
                    Uri uri = Uri.fromFile(new File(thumbFile.getPath()));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Throwable t) {
                    Logger.warnThrowable("put extra image resource error.", t);
                }
                break;
            default:
                throw new RuntimeException("unknown share type:" + platform);
        }
        intent.setComponent(comp);
        // EXTRA_TEXT is set for both types once the switch has picked the component.
        intent.putExtra(Intent.EXTRA_TEXT, content);

        activity.startActivity(intent);
    }

    private Intent buildWeiboIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.sina.weibo");
        intent.setType("image/*");
        List<ResolveInfo> list = activity.getPackageManager()
                .queryIntentActivities(intent, 0);
        return list.isEmpty() ? null : intent;
    }
}
