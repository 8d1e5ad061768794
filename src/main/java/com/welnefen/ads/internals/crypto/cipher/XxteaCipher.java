/*
 * Implements XXTEA over byte arrays: bytes are packed little-endian into ints, with a length word
 * appended when encrypting and checked when decrypting. The string helpers add UTF-8 conversion
 * and, for text, Base64.
 */
package com.welnefen.ads.internals.crypto.cipher;

import java.io.UnsupportedEncodingException;

public final class XxteaCipher {
    public static byte[] encrypt(byte[] value, byte[] bytesKey) {
        // Empty input is returned as is, without encryption.
        if (value.length == 0) {
            return value;
        }
        // Plaintext gets a trailing length word, so any non-empty input gives at least two ints
        // and is always enciphered.
        int[] data = toInts(value, true);
        // The key is padded or cut to 16 bytes, which makes exactly four ints and no length word.
        int[] key = toInts(padKey(bytesKey), false);
        data = encipher(data, key);
        return toBytes(data, false);
    }

    public static byte[] decrypt(byte[] value, byte[] bytesKey) {
        if (value.length == 0) {
            return value;
        }
        // Ciphertext is packed without a length word. Its real length is recovered from the last
        // deciphered int.
        int[] data = toInts(value, false);
        int[] key = toInts(padKey(bytesKey), false);
        data = decipher(data, key);
        // Returns null when the recovered length does not fit, as with a wrong key or damaged
        // data.
        return toBytes(data, true);
    }

    // XXTEA mixing function
    private static int mix(int sum, int y, int z, int p, int e, int[] key) {
        // key[p & 3 ^ e] picks one of the four key words from the word position and the round's e
        // value.
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
    }

    // Truncates or zero-pads the key to 16 bytes.
    private static byte[] padKey(byte[] keyBytes) {
        byte[] paddedKey;
        // For example, a 10-byte key gets 6 zero bytes appended, and a 20-byte key keeps only its
        // first 16.
        if (keyBytes.length != 16) {
            paddedKey = new byte[16];
            if (keyBytes.length < 16) {
                System.arraycopy(keyBytes, 0, paddedKey, 0, keyBytes.length);
            } else {
                System.arraycopy(keyBytes, 0, paddedKey, 0, 16);
            }
            keyBytes = paddedKey;
        }
        return keyBytes;
    }

    // With include set, the byte length is appended as an extra trailing int.
    private static int[] toInts(byte[] data, boolean include) {
        // This rounds the byte count up to whole ints: 5 bytes give 2 ints, and a third int
        // holding 5 when include is set.
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] ints;
        if (include) {
            ints = new int[n + 1];
            ints[n] = data.length;
        } else {
            ints = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Little-endian packing puts byte i into int i/4 at bit 8*(i%4).
            ints[i >>> 2] |= (data[i] & 255) << ((i & 3) << 3);
        }
        return ints;
    }

    // With include set, the trailing int gives the byte length; null if it is out of range.
    private static byte[] toBytes(int[] value, boolean include) {
        int n = value.length << 2;
        if (include) {
            int offset = value[value.length - 1];
            n -= 4;
            // For example, 3 ints give n = 12 - 4 = 8, so the stored length must lie between 5 and
            // 8. A stored 5 yields 5 bytes.
            if (offset < n - 3 || offset > n) {
                return null;
            }
            n = offset;
        }
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = (byte) (value[i >>> 2] >>> ((i & 3) << 3));
        }
        return bytes;
    }

    private static int[] encipher(int[] v, int[] key) {
        int n = v.length - 1;
        // A single int is returned unchanged.
        if (n < 1) {
            return v;
        }
        int y;
        int p;
        int e;
        // The round count falls as the data grows: 2 ints (n = 1) give 6 + 26 = 32 rounds, and 3
        // ints give 6 + 17 = 23.
        int q = 6 + 52 / (n + 1);
        int sum = 0;
        int z = v[n];
        do {
            // adds the delta 0x9E3779B9
            sum -= 1640531527;
            e = (sum >>> 2) & 3;
            p = 0;
            while (p < n) {
                y = v[p + 1];
                int[] tempV = v;
                tempV[p] =  tempV[p]+ mix(sum, y, z, p, e, key);
                z = v[p];
                p++;
            }
            y = v[0];
            // The last word is mixed with v[0], which closes the ring of words.
            v[n] = v[n]+mix(sum, y, z, p, e, key);
            z = v[n];
            q -= 1;
        } while (q > 0);
        return v;
    }

    private static int[] decipher(int[] v, int[] key) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int y;
        int p;
        int e;
        int q = 6 + 52 / (n + 1);
        // sum starts at rounds times delta, wrapping as an int, so the rounds are undone in
        // reverse order. The loop stops when sum returns to 0.
        int sum = q * -1640531527;
        int y2 = v[0];
        do {
            e = (sum >>> 2) & 3;
            p = n;
            while (p > 0) {
                int z = v[p - 1];
                v[p] = v[p] - mix(sum, y2, z, p, e, key);
                y2 = v[p];
                p--;
            }
            y = v[n];
            v[0] = v[0] - mix(sum, y2, y, p, e, key);
            y2 = v[0];
            // Subtracting the negative constant takes one delta off sum, which reverses the
            // addition made in encipher.
            sum -= -1640531527;
        } while (sum != 0);
        return v;
    }

    public static byte[] encryptText(String plainText, String key) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch returning null is
            // not reached in practice.
            return encrypt(plainText.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] encryptBytes(byte[] data, String key) {
        try {
            return encrypt(data, key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String encryptBase64(String plainText, String key) {
        byte[] value = encryptText(plainText, key);
        return value == null ? null : Base64.encode(value);
    }

    public static byte[] decryptBytes(byte[] value, String key) {
        try {
            return decrypt(value, key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decryptText(String base64Text, String key) {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which this catch does
            // not handle.
            byte[] b = Base64.decode(base64Text);
            b = decryptBytes(b, key);
            // A null from decryptBytes, meaning a bad length word, is passed on as null text.
            return b == null ? null : new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
