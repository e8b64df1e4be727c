// Stand-in for the ad SDK's runnable that runs ReferenceCleaner's loop on its thread (outside code).
package com.smaato.sdk.core.util.memory;

final class CleanupLoopRunnable implements Runnable {
    private final ReferenceCleaner cleaner;

    CleanupLoopRunnable(ReferenceCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        cleaner.runCleaner();
    }
}
