/*
 * Checks that NamedThreadFactory names its threads ads-<number>-thread-<n>, with n counting per
 * factory, and that each thread it makes is non-daemon at normal priority.
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class NamedThreadFactoryTest {

    @Test
    public void threadsAreNamedPerFactoryAndResetToNormalNonDaemon() throws Exception {
        AtomicReference<Thread[]> made = new AtomicReference<>();
        Thread creator = new Thread(() -> {
            NamedThreadFactory factory = new NamedThreadFactory("ads");
            made.set(new Thread[]{factory.newThread(() -> { }), factory.newThread(() -> { })});
        });
        // A new Thread takes its daemon flag and priority from the thread that creates it, so
        // making threads from a daemon, max-priority creator shows that the factory resets both.
        creator.setDaemon(true);
        creator.setPriority(Thread.MAX_PRIORITY);
        creator.start();
        creator.join();

        Thread first = made.get()[0];
        assertTrue(first.getName().matches("ads-\\d+-thread-1"));
        assertEquals(first.getName().replace("thread-1", "thread-2"), made.get()[1].getName());
        assertFalse(first.isDaemon());
        assertEquals(Thread.NORM_PRIORITY, first.getPriority());
    }
}
