// Stand-in for the ad SDK's null-check helper in its util package (outside code).
package com.smaato.sdk.util;

public final class Objects {
    private Objects() {
    }

    public static Object requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
