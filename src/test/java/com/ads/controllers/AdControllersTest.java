/*
 * Holds Robolectric tests of the native-over and hot splash controllers, driven through the hooks
 * of the test classpath's Chartboost and AppLovin classes. Each test builds a controller from a
 * hand-made config and records every callback into events as a short word. It then checks the
 * order of those words and the delays the controller schedules on the paused main looper. setUp
 * resets the shared singletons the controllers read, since they outlive a single test.
 */
package com.ads.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.jh.adapters.AdPlatformsTest;
import com.jh.adapters.AppLovinInterstitialAdapter;
import com.weltaria.game.MainGameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.AdConfig;
import config.AdInfo;
import config.HotSplashConfig;
import game.GameStateManager;
import listener.AdCallback;
import listener.HotSplashCallback;
import manager.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class AdControllersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Recorder appends to this list, and nativeOver clears it once loading is done, so assertions
     * see only what follows.
     */
    private final List<String> events = new ArrayList<>();

    /** Records what either controller tells its caller. */
    private class Recorder implements AdCallback, HotSplashCallback {
        /**
         * onReceiveAdSuccess, onClickAd, onCloseAd and onShowAd belong to both interfaces, so one
         * method serves either controller. "failed" can only come from HotSplashCallback and
         * "error" only from AdCallback.
         */
        public void onReceiveAdSuccess() {
            events.add("loaded");
        }

        public void onReceiveAdFailed(String msg) {
            events.add("failed");
        }

        public void onShowAdError(String msg) {
            events.add("error");
        }

        public void onClickAd() {
            events.add("click");
        }

        public void onCloseAd() {
            events.add("close");
        }

        public void onShowAd() {
            events.add("show");
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        AdPlatformsTest.resetAppLovin();
        // Runs tasks that are already queued, so work left by the reset or an earlier test cannot
        // fire into this one.
        shadowMainLooper().idle();
        // The record counter and the game and scene names live in singletons, so a value left by
        // an earlier test would change which shows are allowed.
        AdsManager.getInstance().setAudioAdsRecordShowInt(0);
        GameStateManager.getInstance().setGameName("");
        GameStateManager.getInstance().setSceneName("");
    }

    /**
     * Builds one platform entry holding the platform id and ad id string that the controllers read
     * from AdInfo.
     */
    private static AdInfo platform(int platId, String adIdVals) {
        AdInfo info = new AdInfo();
        info.platId = platId;
        info.adIdVals = adIdVals;
        return info;
    }

    /** A native-over controller on Chartboost's "default" location, with its ad loaded. */
    private DAUNativeOverController nativeOver(String mode, String gameParameter) {
        AdConfig config = new AdConfig();
        // "default" is the Chartboost location that the tests later close with
        // Chartboost.userCloses("default").
        config.adPlatDistribConfigs.add(platform(645, "default"));
        // A null mode or game parameter is stored as a null value, which the tests below treat as
        // the unset case.
        config.customParams.put("audio_ads_mode_control", mode);
        config.customParams.put("audio_ads_game_parameter", gameParameter);
        DAUNativeOverController controller = new DAUNativeOverController(config, app, recorder);
        // Idling lets the platform finish loading, and the clear then drops the "loaded" word so
        // tests start from an empty list.
        shadowMainLooper().idle();
        events.clear();
        return controller;
    }

    /** Milliseconds until the next delayed run on the main thread, which is then dropped; -1 for none. */
    private static long nextRunIn() {
        // idle runs everything due now, so only future tasks remain. The queue reset then drops
        // them, so the next controller in the same test starts with an empty queue. A zero next
        // time means nothing is scheduled, giving -1.
        shadowMainLooper().idle();
        Duration next = shadowMainLooper().getNextScheduledTaskTime();
        ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
        return next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
    }

    private static void waitSeconds(int seconds) {
        // idleFor advances the clock through the delay, and idle then runs whatever those tasks
        // posted for the new time.
        shadowMainLooper().idleFor(Duration.ofSeconds(seconds));
        shadowMainLooper().idle();
    }

    @Test
    public void theModeStringSetsNAndFallsBackOutOfRange() {
        // The second field of the mode string is the show delay in seconds, so "2_10_60" gives
        // 10000 ms. An unset mode, a mode with too few fields ("1_12") and a delay of 0 ("1_0_3")
        // each fall back to 5000 ms.
        nativeOver(null, null).show();
        assertEquals(5000, nextRunIn());
        nativeOver("1_12", null).show();
        assertEquals(5000, nextRunIn());
        nativeOver("1_0_3", null).show();
        assertEquals(5000, nextRunIn());
        nativeOver("2_10_60", null).show();
        assertEquals(10000, nextRunIn());
    }

    /**
     * The helper shows an ad, waits out the 5 s delay and expects exactly "show". It then closes
     * the ad through Chartboost and returns the delay the controller scheduled after the close.
     */
    private long reArmDelayAfterAClose(String mode) {
        DAUNativeOverController controller = nativeOver(mode, null);
        controller.show();
        waitSeconds(5);
        assertEquals(Arrays.asList("show"), events);
        Chartboost.userCloses("default");
        return nextRunIn();
    }

    @Test
    public void modeTwoReArmsAfterEachCloseAfterM() {
        // In mode two, the third field is the re-arm delay in seconds after a close: 60 gives
        // 60000 ms. A non-numeric value or 0 falls back to 180000 ms, and mode one schedules
        // nothing, giving -1.
        assertEquals(60000, reArmDelayAfterAClose("2_5_60"));
        assertEquals(180000, reArmDelayAfterAClose("2_5_x"));
        assertEquals(180000, reArmDelayAfterAClose("2_5_0"));
        assertEquals(-1, reArmDelayAfterAClose("1_5_0"));
    }

    @Test
    public void modeOneWaitsForTheRecordCountThenResetsIt() {
        // Mode "1_5_2" needs a record count of 2. A count of 1 gives only "error"; a count of 2
        // shows the ad and sets the counter back to 0.
        DAUNativeOverController controller = nativeOver("1_5_2", null);
        AdsManager.getInstance().setAudioAdsRecordShowInt(1);
        controller.show();
        waitSeconds(5);
        assertEquals(Arrays.asList("error"), events);

        AdsManager.getInstance().setAudioAdsRecordShowInt(2);
        controller.show();
        waitSeconds(5);
        assertEquals(Arrays.asList("error", "show"), events);
        assertEquals(0, AdsManager.getInstance().getAudioAdsRecordShowInt());
    }

    @Test
    public void theGameParameterShowsOnlyUnderOrHidesUnderTheListedNames() {
        GameStateManager.getInstance().setGameName("GameHome");
        // With "1;0;Level1,Level2", the game name GameHome is refused with "error", while Level2
        // schedules the usual 5000 ms show. With "0;1;Boss", the scene name Boss is refused while
        // Field is scheduled.
        nativeOver(null, "1;0;Level1,Level2").show();
        assertEquals(Arrays.asList("error"), events);
        GameStateManager.getInstance().setGameName("Level2");
        nativeOver(null, "1;0;Level1,Level2").show();
        assertEquals(5000, nextRunIn());

        GameStateManager.getInstance().setSceneName("Boss");
        nativeOver(null, "0;1;Boss").show();
        assertEquals(Arrays.asList("error"), events);
        GameStateManager.getInstance().setSceneName("Field");
        nativeOver(null, "0;1;Boss").show();
        assertEquals(5000, nextRunIn());
    }

    @Test
    public void aShowIsRefusedWhileOneIsPendingOrOnScreen() {
        DAUNativeOverController controller = nativeOver("2_5_60", null);
        controller.show();
        // The second show comes while the first is still waiting and is refused at once; after the
        // first ad is on screen, a third show is refused as well.
        controller.show();
        assertEquals(Arrays.asList("error"), events);
        waitSeconds(5);
        controller.show();
        assertEquals(Arrays.asList("error", "show", "error"), events);
    }

    @Test
    public void aStoppedRunWaitsForPlayThenShowsAtOnce() {
        DAUNativeOverController controller = nativeOver("2_5_60", null);
        // While stopped, only "error" has been reported even after the 5 s delay.
        // playNativeOverAds then shows the ad on the next looper pass, with no second delay.
        controller.stopNativeOverAds();
        controller.show();
        waitSeconds(5);
        assertEquals(Arrays.asList("error"), events);
        controller.playNativeOverAds();
        shadowMainLooper().idle();
        assertEquals(Arrays.asList("error", "show"), events);
    }

    @Test
    public void hotSplashClosesWhenNothingIsLoadedAndReloadsAfterAClose() throws Exception {
        AdPlatformsTest.resetAppLovin();
        // Counting initializations around the whole test checks that the SDK is initialized only
        // once across both loads.
        int initCalls = AppLovinSdk.initializeCalls;
        HotSplashConfig config = new HotSplashConfig();
        config.adPlatDistribConfigs.add(platform(657, "zone"));
        HotSplashController controller = new HotSplashController(new FrameLayout(app), config, app, recorder);
        // A show with nothing loaded reports "close" at once, and the load then completes on the
        // looper. The second show displays the ad, and closing it triggers a fresh load, giving
        // the final "loaded".
        controller.show();
        shadowMainLooper().idle();
        controller.show();
        shadowMainLooper().idle();
        AppLovinInterstitialAdapter.getInstance().getDialog(app).userClicks();
        AppLovinInterstitialAdapter.getInstance().getDialog(app).userCloses();
        shadowMainLooper().idle();
        assertEquals(Arrays.asList("close", "loaded", "show", "click", "close", "loaded"), events);
        assertEquals(initCalls + 1, AppLovinSdk.initializeCalls);
    }

    @Test
    public void theUnityGameShowsBothAdsFromItsStart() {
        // setup runs onCreate, which builds both controllers from ad_config.json, and idling lets
        // the hot splash finish loading.
        ActivityController<MainGameAct> activity = Robolectric.buildActivity(MainGameAct.class).setup();
        shadowMainLooper().idle();
        HotSplashController hotSplash = activity.get().hotSplashController;
        assertTrue(hotSplash.isLoaded());
        // Stopping and restarting the activity runs onRestart, which shows the hot splash.
        // mShowAdapter is set while an ad is on screen and is cleared once the ad is closed.
        activity.pause().stop().restart().start().resume();
        shadowMainLooper().idle();
        assertNotNull(hotSplash.mShowAdapter);
        AppLovinInterstitialAdapter.getInstance().getDialog(app).userCloses();
        shadowMainLooper().idle();
        assertNull(hotSplash.mShowAdapter);

        DAUNativeOverController nativeOver = activity.get().nativeOverController;
        GameStateManager.getInstance().setGameName("level1");
        nativeOver.show();
        waitSeconds(5);
        assertNotNull(nativeOver.mShowAdapter);
        Chartboost.userCloses("default");
        shadowMainLooper().idle();
        assertNull(nativeOver.mShowAdapter);
        // The shipped native_over entry puts a new ad on screen within 180 s of a close, with no
        // further show call.
        waitSeconds(180);
        assertNotNull(nativeOver.mShowAdapter);
    }
}
