/*
 * String helpers for emptiness checks, null-to-empty conversion and uppercase hex encoding,
 * including an MD5 hex digest of a string's bytes.
 */
package com.welnefen.ads.internals.utils;

import java.security.NoSuchAlgorithmException;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return (text == null || "".equals(text));
    }

    public static String md5Hex(String text) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so non-ASCII text is hashed in that
        // encoding.
        return toHex(Md5Hasher.md5(text.getBytes()));
    }

    public static String toStringOrEmpty(Object object) {
        return object != null ? object.toString() : "";
    }

    private static final char[] HEX_CHARS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String toHex(byte[] buffer) {
        char[] chars = new char[buffer.length * 2];
        int charOffset = 0;
        for (byte b : buffer) {
            // The unsigned shift and mask give the high nibble, so byte -1 becomes "FF" and 10
            // becomes "0A".
            chars[charOffset++] = HEX_CHARS[(b >>> 4) & 0xf];
            chars[charOffset++] = HEX_CHARS[b & 0xf];
        }
        return new String(chars);
    }

}
