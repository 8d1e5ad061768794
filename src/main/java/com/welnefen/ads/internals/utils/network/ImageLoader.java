/*
 * Downloads an image and decodes it to a Bitmap, reporting progress through an optional
 * ImageCallback. load only schedules the work through contextService.runOnNewThread. On that
 * thread, loadBitmap makes the request with caching on and the optional timeout, then posts the
 * bitmap to the view on the main thread. Any exception during the fetch or decode goes to onError
 * instead of propagating.
 */
package com.welnefen.ads.internals.utils.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.welnefen.ads.internals.core.ContextService;

public class ImageLoader {

   /**
    * Returns at once. The target and the callback may each be null, and a null timeout keeps the
    * HttpURLConnection defaults.
    */
   public static void load(final ContextService contextService, final String url, final Integer timeout, final ImageView target, final ImageCallback callback) {
      contextService.runOnNewThread(new Runnable() {
         public void run() {
            loadBitmap(url, timeout, callback, target, contextService);
         }
      });
   }

   private static void setBitmapOnView(ImageView view, Bitmap bitmap) {
      view.setImageBitmap(bitmap);
   }

   private static void notifyViewReady(ImageCallback callback, ImageView target) {
      callback.onViewReady(target);
   }

   private static void loadBitmap(String url, Integer timeout, final ImageCallback callback, final ImageView target, ContextService contextService) {
      try {

         if(callback != null) {
            callback.onLoadStart();
         }

         HttpRequest request = (new HttpRequest()).setUrl(url);
         RequestOptions options = (new RequestOptions()).useCaches(true);
         if(timeout != null) {
            options.timeout(timeout);
         }

         HttpClient client = new HttpClient();
         HttpResponse response = client.execute(request, options);

         // The body is only read on HTTP 200, so any other status leaves it null and this line
         // throws into the catch, which reaches onError. A body that cannot be decoded yields a
         // null bitmap, and that null still goes to onSuccess.
         final Bitmap bitmap = BitmapFactory.decodeByteArray(response.body, 0, response.body.length);
         if(callback != null) {
            callback.onSuccess(bitmap);
         }

         if(target != null) {
            if (callback != null){
               // Registered before the bitmap is posted, so the layout that follows calls
               // onViewReady once; the listener then removes itself.
               target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                  public void onGlobalLayout() {
                     target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                     notifyViewReady(callback, target);
                  }
               });
            }

            // An ImageView must be changed on the main thread, so the bitmap is posted there
            // instead of being set from this worker thread.
            contextService.runOnMainThread(new Runnable() {
               public void run() {
                  setBitmapOnView(target, bitmap);
               }
            });
         }
      } catch (Exception e) {
         if(callback != null) {
            callback.onError(e);
         }
      }

   }

}
