package com.welnefen.ads.internals.crypto.cipher;

/**
 * Text encryption of request parameters with a shared secret: XXTEA, then Base64.
 */
public final class Decryptor {
    public static String encrypt(String plainText, String secret) {
        return XxteaCipher.encryptBase64(plainText, secret);
    }

    public static String decrypt(String base64Text, String secret) {
        return XxteaCipher.decryptText(base64Text, secret);
    }
}
