/*
 * Unboxes a list of Long into a long array of the same size and order; a null element throws on
 * unboxing.
 */
package com.welnefen.ads.internals.utils;

import java.util.List;

public class ArrayUtils {
    public static long[] toLongArray(List<Long> values) {
        long[] array = new long[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
