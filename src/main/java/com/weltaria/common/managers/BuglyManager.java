package com.weltaria.common.managers;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports caught exceptions to the crash-report SDK.
 */
public class BuglyManager {
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
