/*
 * Reads and writes ints and longs in one private preferences file, which LaunchPermission also
 * reads. The file is fetched again on every call through UserAppHelper.curApp(). Setters use
 * apply, so later gets see the new value at once while the disk write is queued in the background.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserAppHelper;

/**
 * The app's own key-value store.
 */
public class SharedPreferencesUtil {
    public static final String PREFS_NAME = "DBT_SharedPreferences";
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    SharedPreferences prefs() {
        return UserAppHelper.curApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
