// Stand-in for the ANR watchdog library's error (the served 1.4.0 lacks the members the project
// calls): its cause carries the main thread's stack at the time the ANR was seen.
package com.github.anrwatchdog;

import android.os.Looper;

public class ANRError extends Error {

    ANRError(long blockedMillis) {
        super("Application Not Responding for at least " + blockedMillis + " ms", mainThreadStack());
    }

    private static Throwable mainThreadStack() {
        Thread main = Looper.getMainLooper().getThread();
        Throwable stack = new Throwable(main.getName() + " (state = " + main.getState() + ")");
        stack.setStackTrace(main.getStackTrace());
        return stack;
    }
}
