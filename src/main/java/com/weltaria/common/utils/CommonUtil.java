/*
 * Provides static helpers for the package name, for formatting an epoch-millisecond time in a
 * given zone, and for counting calendar days between two instants.
 */
package com.weltaria.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static String getAppRealPkgName(Context context) {
        return context.getPackageName();
    }

    public static String date2TimeStamp(long time, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(time));
    }

    /**
     * Whole calendar days, in the device's time zone, from the day of start to the day of end.
     */
    public static int getIntervalDay(long start, long end) {
        TimeZone tz = TimeZone.getDefault();
        // Each instant is shifted by the zone offset in force at that instant, then floor-divided
        // into a day number, so local midnight is the boundary. In UTC+8, 23:00 and 01:00 the next
        // local day are two hours apart, yet the result is 1.
        long startDay = Math.floorDiv(start + tz.getOffset(start), DAY_MILLIS);
        long endDay = Math.floorDiv(end + tz.getOffset(end), DAY_MILLIS);
        return (int) (endDay - startDay);
    }
}
