package com.weltaria.common.utils;

import android.content.Context;

/**
 * The user's launch permission, as kept in the app's store: granted, and the grant confirmed.
 */
public class LaunchPermission {
    private static final LaunchPermission instance = new LaunchPermission();

    public static LaunchPermission getInstance() {
        return instance;
    }

    public boolean isGranted(Context context) {
        return context.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("DBT_LAUNCH_PERMISSION_GRANTED", false);
    }

    public boolean isConfirmed(Context context) {
        return context.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("DBT_LAUNCH_PERMISSION_CONFIRMED", false);
    }
}
