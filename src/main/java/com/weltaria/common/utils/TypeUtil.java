package com.weltaria.common.utils;

public class TypeUtil {
    public static int getInt(Object value) {
        return getInt(value, 0);
    }

    /**
     * The value as an int, or defaultValue when it is absent or not a whole number.
     */
    public static int getInt(Object value, int defaultValue) {
        try {
            return Integer.parseInt(getString(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getString(Object value) {
        return value == null ? "" : value.toString();
    }
}
