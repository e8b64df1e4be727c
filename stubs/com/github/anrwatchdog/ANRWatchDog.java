// Stand-in for the ANR watchdog library (the served 1.4.0 has no (precision, threshold) constructor).
// A thread that every precision ms checks that the main thread ran its tick, and reports once the
// main thread has been blocked for threshold ms.
package com.github.anrwatchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final int precision;
    private final int threshold;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ANRListener listener;
    private boolean ignoreDebugger;
    private volatile boolean ticked;

    public ANRWatchDog(int precision, int threshold) {
        super("|ANR-WatchDog|");
        this.precision = precision;
        this.threshold = threshold;
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Whether to report while a debugger is attached, which stops the main thread at breakpoints.
     */
    public ANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        long blocked = 0;
        while (!isInterrupted()) {
            ticked = false;
            mainHandler.post(() -> ticked = true);
            try {
                Thread.sleep(precision);
            } catch (InterruptedException e) {
                return;
            }
            if (ticked || (!ignoreDebugger && Debug.isDebuggerConnected())) {
                blocked = 0;
                continue;
            }
            blocked += precision;
            if (blocked >= threshold) {
                if (listener != null) {
                    listener.onAppNotResponding(new ANRError(blocked));
                }
                return;
            }
        }
    }
}
