/*
 * Converts a string to bytes, either in a named charset with a fallback to the platform default
 * when that name is unsupported, or in one fixed charset constant.
 */
package cz.msebera.android.httpclient.util;

import java.io.UnsupportedEncodingException;

public final class Tvoof_2 {
    public static byte[] RK(String str, String charset) {
        mBob.cZQ(str, "Input");
        mBob.qvUn(charset, "Charset");
        try {
            return str.getBytes(charset);
        } catch (UnsupportedEncodingException ignore) {
            // Unknown charset: fall back to the platform default.
            return str.getBytes();
        }
    }

    public static byte[] mBob(String str) {
        mBob.cZQ(str, "Input");
        return str.getBytes(cz.msebera.android.httpclient.mBob.RK);
    }
}
