/*
 * Reads typed values from the Application's manifest meta-data, and returns the caller's default
 * when the key is absent.
 */
package com.dbtsdk.common;

import android.os.Bundle;

import com.weltaria.common.UserAppHelper;

/**
 * Constants of an SDK-type app, which it declares as meta-data in its manifest.
 */
public class DBTConstantReader {

    private static Bundle metaData() {
        Bundle metaData = UserAppHelper.curApp().getApplicationInfo().metaData;
        // Without meta-data an empty Bundle stands in, so each lookup falls back to its default
        // instead of failing on null.
        return metaData == null ? Bundle.EMPTY : metaData;
    }

    public static int getAdsContantValueInt(String key, int defaultValue) {
        return metaData().getInt(key, defaultValue);
    }

    public static String getAdsContantValueString(String key, String defaultValue) {
        return metaData().getString(key, defaultValue);
    }

    public static boolean getAdsContantValueBool(String key, boolean defaultValue) {
        return metaData().getBoolean(key, defaultValue);
    }

    public static String getValue(String key) {
        Object value = metaData().get(key);
        // A value of any type is turned into text; an absent key gives an empty string.
        return value == null ? "" : value.toString();
    }
}
