// Stand-in for the Unity Ads SDK (an ad service, not rebuilt): initialization finishes on the main
// thread, and fails for a game id that is not a number; the SDK counts as initialized when its last
// initialization succeeded.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static volatile boolean initialized;

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = gameId.matches("\\d+");
            if (initialized) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed("invalid game id " + gameId);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
