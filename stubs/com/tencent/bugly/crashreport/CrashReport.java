// Stand-in for the crash-report SDK behind BuglyManager (outside code): it keeps the reports that
// would be sent, and logs them.
package com.tencent.bugly.crashreport;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashReport {
    public static final List<Throwable> reported = new CopyOnWriteArrayList<>();

    public static void postCatchedException(Throwable throwable) {
        reported.add(throwable);
        Log.e("CrashReport", "caught exception reported", throwable);
    }
}
