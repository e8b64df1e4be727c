/*
 * Tests LaunchTracker's launch bookkeeping, which is stored through SharedPreferencesUtil. It
 * covers per-version launch counts, the launch day counted from a first-play time stored in
 * seconds, the plain-day and 24-hour counters, and reading the Cocos store when the metadata marks
 * the app as a Cocos game. Each tracker comes from the private constructor, so a fresh instance
 * reads the same stored data as a later app start would.
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.weltaria.common.AppType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class LaunchTrackerTest {
    private static final long DAY_SECONDS = 24 * 60 * 60;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The constructor is private, so reflection builds a new tracker whose state comes only from
     * storage.
     */
    private static LaunchTracker newTracker() throws Exception {
        Constructor<LaunchTracker> constructor = LaunchTracker.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Stores the first-play time as epoch seconds, secondsAgo before now, narrowed to int.
     */
    private void setFirstPlayTime(long secondsAgo) {
        SharedPreferencesUtil.getInstance().setInt("user_firstPlayTime", (int) (System.currentTimeMillis() / 1000 - secondsAgo));
    }

    @Test
    public void countsLaunchesPerVersionAndDay() throws Exception {
        // Clearing the store first makes the first recorded launch count 1 and mark it as the
        // first launch; a second tracker over the same store then sees 2.
        SharedPreferencesUtil.getInstance().prefs().edit().clear().commit();
        LaunchTracker first = newTracker();
        first.recordVersionLaunch(app);
        assertTrue(first.isFirstLaunch());
        assertEquals(1, first.getStoredVersionLaunchCount());

        LaunchTracker second = newTracker();
        second.recordVersionLaunch(app);
        assertFalse(second.isFirstLaunch());
        assertEquals(2, second.getStoredVersionLaunchCount());
        assertTrue(second.getLastLaunchTime() > 0);
    }

    @Test
    public void launchDayCountsCalendarDaysFromTheFirstPlay() throws Exception {
        // A first play three days ago gives day 4, because the day of the first play counts as day
        // 1.
        setFirstPlayTime(3 * DAY_SECONDS);
        assertEquals(4, newTracker().getLaunchDay(app));
    }

    @Test
    public void plainDaysRiseByOneHoweverManyDaysPassed() throws Exception {
        LaunchTracker tracker = newTracker();
        // Day 1 gives 1, and day 5 gives 2 and then 2 again on repeat: the stored day rises by one
        // for each new day, not by the gap between days.
        assertEquals(1, tracker.getPlainLaunchDay(1));
        assertEquals(2, tracker.getPlainLaunchDay(5));
        assertEquals(2, tracker.getPlainLaunchDay(5));

        // After getLaunchDay with a first play 50 hours back, getLaunchCount24h(1) gives 1; after
        // moving it to six days back, the count is 2.
        setFirstPlayTime(50 * 60 * 60);
        tracker.getLaunchDay(app);
        assertEquals(1, tracker.getLaunchCount24h(1));
        setFirstPlayTime(6 * DAY_SECONDS);
        tracker.getLaunchDay(app);
        assertEquals(2, tracker.getLaunchCount24h(1));
    }

    @Test
    public void aFirstStoredDayOtherThanOneDisablesTheChecks() throws Exception {
        // Starting at day 3 instead of 1 makes the plain-day check and the 24-hour count return 0,
        // even when day 1 follows.
        LaunchTracker tracker = newTracker();
        assertEquals(0, tracker.getPlainLaunchDay(3));
        assertEquals(0, tracker.getPlainLaunchDay(1));
        assertEquals(0, tracker.getLaunchCount24h(1));
    }

    @Test
    public void aCocosGameReadsTheCocosStore() throws Exception {
        Bundle metaData = new Bundle();
        // With COCOS_GAME_APP the first-play time and the play count come from Cocos2dxPrefsFile,
        // so a first play two days back gives day 3.
        metaData.putString("AppType", AppType.COCOS_GAME_APP);
        app.getApplicationInfo().metaData = metaData;
        try {
            app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                    .putInt("user_firstPlayTime", (int) (System.currentTimeMillis() / 1000 - 2 * DAY_SECONDS))
                    .putInt("user_playTimes", 7).commit();
            assertEquals(3, newTracker().getLaunchDay(app));
            assertEquals(7, LaunchTracker.getPlayTimes(app));
            app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
            // With no play count stored, getPlayTimes returns 1 and leaves user_playTimes
            // unwritten in the Cocos store.
            assertEquals(1, LaunchTracker.getPlayTimes(app));
            assertEquals(0, app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt("user_playTimes", 0));
        } finally {
            // The metadata is shared application state, so it is reset even when an assertion
            // fails.
            app.getApplicationInfo().metaData = null;
        }
    }
}
