package com.welnefen.ads.internals.crypto.cipher;

/**
 * Standard Base64 text of the cipher's bytes.
 */
public final class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
