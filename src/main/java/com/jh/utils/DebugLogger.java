package com.jh.utils;

import android.util.Log;

import com.weltaria.common.UserApp;

/**
 * Log of the ad adapters, written only in a debug build of the app.
 */
public class DebugLogger {
    private static final String TAG = "DBT-AdsLog";

    public static void LogDByDebug(String msg) {
        if (UserApp.isDebugVersion()) {
            Log.d(TAG, msg);
        }
    }
}
