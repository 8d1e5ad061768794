/*
 * Holds stream helpers: closing that tolerates null, a buffered copy, and reading a whole stream
 * into bytes or UTF-8 text.
 */
package com.welnefen.ads.internals.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CloseUtils {

    /**
     * Closes a possibly null resource; a failure is logged.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.warnThrowable("close error.", e);
            }
        }
    }

    /**
     * Works like close, but the failure is dropped without logging.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every element is closed even when an earlier close fails, because close logs instead of
     * throwing. Null elements are skipped, but a null array throws.
     */
    public static void closeAll(Closeable[] closeables) {
        for (Closeable closeable : closeables) {
            close(closeable);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until read returns -1 and flushes out once at the end; neither
        // stream is closed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            // The input is closed even when copy throws. A close failure is only logged, so it
            // never hides the copy's exception.
            close(in);
        }
    }

    public static String readString(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }
}
