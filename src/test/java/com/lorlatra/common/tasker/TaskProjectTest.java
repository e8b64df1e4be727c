/*
 * Checks that TaskProject times each task it runs and, with debug switched on, shows a toast for a
 * task that runs too long. Results are read once the main looper has run.
 */
package com.lorlatra.common.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskProjectTest {

    /**
     * Sleeps for the given time, so the task's measured cost is at least that long. An interrupt
     * is rethrown unchecked, because run() declares no exceptions.
     */
    static class SlowTask extends StartupTask {
        private final long millis;

        SlowTask(long millis) {
            this.millis = millis;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void eachTaskIsTimedAndASlowOneToastedInDebug() {
        // The second argument switches debug on, which is what enables the warning toast.
        TaskerConfig.init(RuntimeEnvironment.getApplication(), true);
        TaskProject fast = new TaskProject("fast").add(new SlowTask(0));
        fast.start();
        shadowOf(Looper.getMainLooper()).idle();
        // A task that finishes at once is still timed, but it triggers no toast.
        assertEquals(1, fast.timer.getTaskCosts().size());
        assertNull(ShadowToast.getTextOfLatestToast());

        TaskProject slow = new TaskProject("slow").add(new SlowTask(TaskerConfig.WARN_COST_TIME + 20));
        slow.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Costs are keyed by the task's simple class name. Sleeping 20 ms past WARN_COST_TIME puts
        // both the task's cost and the project's cost over the limit.
        assertTrue(slow.timer.getTaskCosts().get("SlowTask") >= TaskerConfig.WARN_COST_TIME + 20);
        assertTrue(slow.timer.getProjectCost() >= TaskerConfig.WARN_COST_TIME + 20);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Task SlowTask run too long"));
    }
}
