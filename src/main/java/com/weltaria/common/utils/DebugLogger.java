/*
 * Provides one shared logger that sends every message to LogUtil.d under a fixed tag.
 */
package com.weltaria.common.utils;

public class DebugLogger {
    private static final DebugLogger instance = new DebugLogger();

    public static DebugLogger getInstance() {
        return instance;
    }

    public void log(String msg) {
        LogUtil.d("DBT-DebugLogger", msg);
    }
}
