// Stand-in for the ad SDK's downloader, whose exception handler logs the error (outside code).
package com.smaato.sdk.core.network.execution;

import android.util.Log;

public final class AdDownloader {
    private AdDownloader() {
    }

    public static void handleException(Exception e) {
        Log.w("AdDownloader", "request failed", e);
    }
}
