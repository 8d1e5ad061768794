/*
 * Fills a 400×400 bitmap with seeded random opaque colours, which compress poorly and come out the
 * same on every run. It then checks that compressImage(bitmap, 1) still returns a bitmap of width
 * 400 instead of failing or giving nothing.
 */
package com.welnefen.ads.internals.utils;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {

    @Test
    public void anImageTooLargeEvenAtQualityZeroStillComesBack() {
        Random random = new Random(1);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        assertEquals(400, ImageTools.compressImage(bitmap, 1).getWidth());
    }
}
