/*
 * Runs a cleanup callback once a watched object becomes phantom-reachable. listenToObject wraps
 * the object in a phantom reference tied to a shared queue and maps that reference to its
 * callback. runCleaner drives the polling loop, and the constructor starts a thread around this
 * instance. The map is guarded by the instance lock because callers and the loop thread share it.
 */
package com.smaato.sdk.core.util.memory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

final class ReferenceCleaner implements LeakProtection {
    @NonNull
    private final ReferenceQueue<Object> queue;

    /**
     * Keeps each reference strongly reachable until it is processed, since a phantom reference
     * that is itself collected is never enqueued.
     */
    @NonNull
    private final Map<CleanupReference, Runnable> cleanups;

    static final class CleanupReference<T> extends PhantomReference<T> {
        private boolean cleared;

        private CleanupReference(@NonNull T referent, @NonNull ReferenceQueue<? super T> queue) {
            super(referent, queue);
        }
    }

    ReferenceCleaner() {
        queue = new ReferenceQueue<>();
        cleanups = new HashMap<>();
        new Thread(new CleanupLoopRunnable(this)).start();
    }

    @Nullable
    private synchronized Runnable removeCleanup(@NonNull CleanupReference ref) {
        return cleanups.remove(ref);
    }

    // Polls the queue every 100 ms and runs the cleanup of each enqueued reference once.
    private void runCleanupLoop() {
        while (true) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                //Not interested in the interruption.
            }

            CleanupReference ref;
            while ((ref = (CleanupReference) queue.poll()) != null) {
                if (!ref.cleared) {
                    ref.cleared = true;
                    Runnable cleanup = removeCleanup(ref);
                    if (cleanup != null) {
                        cleanup.run();
                    }
                    ref.clear();
                }
            }
        }
    }

    @Override
    public synchronized void listenToObject(@NonNull Object object, @NonNull Runnable cleanup) {
        CleanupReference ref = new CleanupReference(object, queue);
        // References compare by identity, so watching the same object twice stores two separate
        // cleanups.
        cleanups.put(ref, cleanup);
    }

    public void runCleaner() {
        runCleanupLoop();
    }
}
