/*
 * Returns the 16-byte MD5 digest of the whole input array, using a new MessageDigest for each
 * call.
 */
package com.welnefen.ads.internals.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    public static byte[] md5(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(bytes);
        return md5.digest();
    }
}
