/*
 * Static Bitmap helpers: one turns a bitmap into a small square JPEG byte array, and the other
 * re-encodes a bitmap as JPEG at falling quality until it fits a size limit, then decodes the
 * result back.
 */
package com.welnefen.ads.internals.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Keep;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@Keep
public class ImageTools {
    /**
     * Draws the top-left square of side min(width, height) into an 80x80 JPEG at quality 100; a
     * 200x120 source uses its 120x120 corner. When recycleSource is true, the source is recycled
     * and must not be used after this call.
     */
    @Keep
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycleSource) {
        Bitmap thumbnail = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        int width = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, width), new Rect(0, 0, 80, 80), null);
        if (recycleSource) {
            bitmap.recycle();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // The thumbnail is recycled as soon as its bytes are written.
        thumbnail.recycle();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Returns null for a null bitmap; otherwise the result is a new bitmap decoded from the final
     * JPEG, and the input bitmap is left unrecycled.
     */
    @Keep
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Size is compared in whole kilobytes rounded down, so 2,047 bytes counts as 1 KB. The
        // first pass re-encodes at 100, then quality drops by 10 each time; after the pass at 0
        // the loop stops even if the output is still over maxKb.
        while (byteArrayOutputStream.toByteArray().length / 1024 > maxKb && quality >= 0) {
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            quality -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
    }
}
