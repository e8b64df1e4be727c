/*
 * Logs a String.format message under the given tag, only while TaskerConfig is in debug mode.
 */
package com.lorlatra.common.tasker;

import android.util.Log;

public class TaskLogger {
    public static void log(String tag, String format, Object... args) {
        if (TaskerConfig.isDebug()) {
            Log.d(tag, String.format(format, args));
        }
    }
}
