/*
 * Tests AnrMonitorTask's start rules, which combine AdsConstant.enableAnrMonitor with online
 * settings held in shared preferences, and the scheduled delay before monitoring begins. It also
 * tests what happens when the main thread stays blocked: a CrashReport entry whose message starts
 * with the main thread's name, then a process kill, or only the kill when "ignore_bugly_report" is
 * set. Reports and kills are recorded statically, so setUp clears them and tearDown turns the
 * local switch back off.
 */
package com.lorlatra.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.tencent.bugly.crashreport.CrashReport;
import com.weltaria.ad.AdsConstant;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnrMonitorTaskTest {

    @Before
    public void setUp() {
        // Drains work queued before this test, so the scheduling checks see only the monitor's own
        // task.
        shadowMainLooper().idle();
        CrashReport.reported.clear();
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void tearDown() {
        // The switch is static, so leaving it on would start the monitor in later tests.
        AdsConstant.enableAnrMonitor = false;
    }

    private static void setOnline(String key, String value) {
        // commit() writes synchronously, so the value is in place before the task reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivityHelper.ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** Milliseconds until the monitor starts, or -1 when it was not scheduled. */
    private static long scheduledDelay() {
        shadowMainLooper().idle();
        Duration next = shadowMainLooper().getNextScheduledTaskTime();
        // A zero next-task time means nothing is queued. Otherwise the remaining delay is measured
        // from the current uptime. For example, a task due at uptime plus 25000 gives 25000.
        long delay = next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
        ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
        return delay;
    }

    @Test
    public void theAppsStartRunsTheMonitorWhenSwitchedOn() {
        setOnline("enable_anr_monitor", "1");
        ((UserApp) RuntimeEnvironment.getApplication()).onCreate();
        // With no delay setting, the monitor is scheduled 25000 ms after the app's start.
        assertEquals(25000, scheduledDelay());
    }

    @Test
    public void localSwitchIsOverriddenByTheOnlineValueEitherWay() {
        new AnrMonitorTask().run();
        // With no online value and the local switch off, nothing is scheduled.
        assertEquals(-1, scheduledDelay());

        AdsConstant.enableAnrMonitor = true;
        new AnrMonitorTask().run();
        assertEquals(25000, scheduledDelay());

        setOnline("enable_anr_monitor", "0");
        new AnrMonitorTask().run();
        // An online "0" turns the monitor off even when the local switch is on.
        assertEquals(-1, scheduledDelay());

        AdsConstant.enableAnrMonitor = false;
        setOnline("enable_anr_monitor", "1");
        setOnline("anr_monitor_delay_sec", "3");
        new AnrMonitorTask().run();
        // An online "1" turns it on even when the local switch is off, and "3" seconds becomes a
        // 3000 ms delay.
        assertEquals(3000, scheduledDelay());
    }

    /** Starts the monitor with the given online setting, keeps the main thread blocked, and returns the report. */
    private static Throwable blockMainThreadUntilReported(String setting) throws Exception {
        setOnline("enable_anr_monitor", "1");
        // A delay of 0 lets the monitor start as soon as the looper runs.
        setOnline("anr_monitor_delay_sec", "0");
        setOnline("anr_monitor_setting", setting);
        new AnrMonitorTask().run();
        shadowMainLooper().idle();
        // The report comes from another thread, so this polls up to 100 times at 100 ms each,
        // which is 10 seconds in all.
        for (int i = 0; i < 100 && CrashReport.reported.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, CrashReport.reported.size());
        return CrashReport.reported.get(0);
    }

    private static void awaitExit() throws Exception {
        // The kill arrives through the main looper, so the loop advances it in 100 ms steps, up to
        // 50 times, until the process is marked killed.
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aBlockedMainThreadIsReportedThenTheAppExits() throws Exception {
        long start = System.currentTimeMillis();
        Throwable report = blockMainThreadUntilReported("50_200");
        // With the setting "50_200", the blocked thread is reported within 2 seconds.
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertTrue(report.getMessage().startsWith(Looper.getMainLooper().getThread().getName()));
        awaitExit();
    }

    @Test
    public void aMalformedSettingKeepsTheDefaultThreshold() throws Exception {
        long start = System.currentTimeMillis();
        blockMainThreadUntilReported("50_x");
        // "50_x" cannot be parsed, so the default threshold applies and the report takes at least
        // 4 seconds.
        assertTrue(System.currentTimeMillis() - start >= 4000);
    }

    @Test
    public void withIgnoreBuglyReportTheAppExitsWithoutAReport() throws Exception {
        setOnline("ignore_bugly_report", "1");
        setOnline("enable_anr_monitor", "1");
        setOnline("anr_monitor_delay_sec", "0");
        setOnline("anr_monitor_setting", "50_200");
        new AnrMonitorTask().run();
        shadowMainLooper().idle();
        // The wait gives the monitor time to detect the block. With ignore_bugly_report set, the
        // app still exits, but nothing is reported.
        Thread.sleep(600);
        awaitExit();
        assertTrue(CrashReport.reported.isEmpty());
    }
}
