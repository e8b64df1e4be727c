// Stand-in for the ad SDK's thread checks (outside code).
package com.smaato.sdk.core.util;

import android.os.Looper;

public final class Threads {
    private Threads() {
    }

    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
