/*
 * Forwards debug lines, with their tag, to UserAppHelper.LogD.
 */
package com.weltaria.common.utils;

import com.weltaria.common.UserAppHelper;

public class LogUtil {
    public static void d(String tag, String msg) {
        UserAppHelper.LogD(tag, msg);
    }
}
