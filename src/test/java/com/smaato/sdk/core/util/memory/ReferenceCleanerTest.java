/*
 * Checks that a cleanup action registered for an unreachable object runs exactly once: the test
 * requests garbage collection until the action fires, then waits longer so that a second run would
 * show.
 */
package com.smaato.sdk.core.util.memory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class ReferenceCleanerTest {

    @Test
    public void cleanupRunsOnceAfterTheObjectIsCollected() throws Exception {
        ReferenceCleaner cleaner = new ReferenceCleaner();
        AtomicInteger runs = new AtomicInteger();
        // The object is created inline and kept nowhere else, so it can be collected at once.
        cleaner.listenToObject(new Object(), runs::incrementAndGet);
        for (int i = 0; i < 100 && runs.get() == 0; i++) {
            System.gc();
            Thread.sleep(100);
        }
        Thread.sleep(300);
        assertEquals(1, runs.get());
    }
}
