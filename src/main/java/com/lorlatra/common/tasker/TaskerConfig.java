package com.lorlatra.common.tasker;

import android.content.Context;

public class TaskerConfig {
    /**
     * A task that takes this long or longer is flagged in debug mode.
     */
    static final long WARN_COST_TIME = 100;
    private static Context context;
    private static boolean debug;

    public static void init(Context appContext, boolean isDebug) {
        context = appContext;
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Context getContext() {
        return context;
    }

    public static long getWarnCostTime() {
        return WARN_COST_TIME;
    }
}
