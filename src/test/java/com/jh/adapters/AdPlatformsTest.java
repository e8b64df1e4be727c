/*
 * Drives the AppLovin and Chartboost adapters against the test SDK classes: app start, shared SDK
 * initialization, and routing of SDK events to per-zone or per-location listeners. Much of the
 * SDK's work completes only when the main looper runs, so the tests idle it at the points where
 * they expect results. Each listener appends to a shared events list, and assertions compare its
 * exact order.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.chartboost.sdk.Privacy.model.GDPR;

import com.weltaria.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPlatformsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test creates a new list for each test method, and every recording listener appends to
     * it.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Robolectric drops what the main thread had not run when a test ended, such as an earlier
     * app start's pending AppLovin init: start from a new, uninitialized AppLovin holder.
     */
    public static void resetAppLovin() throws Exception {
        // Both statics are cleared by reflection, because AppLovinInterstitialAdapter offers no
        // reset of its own.
        Field instance = AppLovinInterstitialAdapter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field init = AppLovinInterstitialAdapter.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(null, false);
    }

    @Before
    public void setUp() throws Exception {
        resetAppLovin();
        // Runs anything still pending on the main looper now, so it cannot complete inside the
        // test that follows.
        shadowMainLooper().idle();
    }

    @Test
    public void theAppsStartStartsTheDeclaredPlatforms() {
        int calls = AppLovinSdk.initializeCalls;
        ((UserApp) app).onCreate();
        // AppLovin is asked to initialize within onCreate. Chartboost reports itself as
        // initialized only after the main looper runs.
        assertEquals(calls + 1, AppLovinSdk.initializeCalls);
        assertFalse(ChartboostAdsManager.getInstance().isInit());
        shadowMainLooper().idle();
        assertTrue(AppLovinInterstitialAdapter.getInstance().isInit());
        assertTrue(ChartboostAdsManager.getInstance().isInit());
    }

    @Test
    public void appLovinIsAskedOnceWhileAnInitIsPending() {
        int calls = AppLovinSdk.initializeCalls;
        AppLovinInterstitialAdapter adapter = AppLovinInterstitialAdapter.getInstance();
        adapter.initSDK(app, () -> events.add("first"));
        adapter.initSDK(app, () -> events.add("second"));
        // A second initSDK while one is still pending does not call the SDK again. Its callback
        // waits, and both callbacks run in call order once the looper idles.
        assertEquals(calls + 1, AppLovinSdk.initializeCalls);
        assertTrue(events.isEmpty());
        shadowMainLooper().idle();
        assertEquals(Arrays.asList("first", "second"), events);
        adapter.initSDK(app);
        shadowMainLooper().idle();
        // Once the first init has finished, a new initSDK call asks the SDK again. Its call passes
        // no callback, so events still holds two entries.
        assertEquals(calls + 2, AppLovinSdk.initializeCalls);
        assertEquals(2, events.size());
    }

    private AppLovinInterstitialAdapter.ShowListener recordingShowListener(String name) {
        return new AppLovinInterstitialAdapter.ShowListener() {
            public void adClicked(AppLovinAd ad) {
                events.add(name + " clicked");
            }

            public void adDisplayed(AppLovinAd ad) {
                events.add(name + " displayed");
            }

            public void adHidden(AppLovinAd ad) {
                events.add(name + " hidden");
            }
        };
    }

    @Test
    public void dialogEventsReachOnlyTheirZonesListener() {
        AppLovinInterstitialAdapter adapter = AppLovinInterstitialAdapter.getInstance();
        adapter.addShowListener("zoneA", recordingShowListener("A"));
        adapter.addShowListener("zoneB", recordingShowListener("B"));
        AppLovinInterstitialAdDialog dialog = adapter.getDialog(app);
        // The dialog routes by the ad's zone. "Displayed" arrives when the looper runs, while the
        // click and close arrive during the calls themselves. zoneB gets nothing, and zoneC, which
        // has no listener, reaches nobody.
        dialog.showAndRender(new AppLovinAd("zoneA"));
        shadowMainLooper().idle();
        dialog.userClicks();
        dialog.userCloses();
        dialog.showAndRender(new AppLovinAd("zoneC"));
        shadowMainLooper().idle();
        assertEquals(Arrays.asList("A displayed", "A clicked", "A hidden"), events);
    }

    @Test
    public void chartboostStartsWithConsentAndItsDelegate() {
        ChartboostAdsManager manager = ChartboostAdsManager.getInstance();
        manager.init(app, "app", "signature");
        // The callback records isInit as it stands when it runs, which proves the manager is
        // marked as initialized before callbacks fire.
        manager.initSDK(() -> events.add("initialized " + manager.isInit()));
        assertFalse(manager.isInit());
        // GDPR and CCPA consent are set during initSDK, before its completion has run.
        assertEquals("BEHAVIORAL", Chartboost.getDataUseConsent(app, GDPR.GDPR_STANDARD).getConsent());
        assertEquals("OPT_IN_SALE", Chartboost.getDataUseConsent(app, CCPA.CCPA_STANDARD).getConsent());
        shadowMainLooper().idle();
        assertEquals(Arrays.asList("initialized true"), events);
    }

    private ChartboostAdsManager.AdListener recordingAdListener(String name) {
        return new ChartboostAdsManager.AdListener() {
            public void onCached(String location) {
                events.add(name + " cached " + location);
            }

            public void onFailed(String location, String error) {
                events.add(name + " failed " + error);
            }

            public void onClicked(String location) {
                events.add(name + " clicked " + location);
            }

            public void onVideoComplete(String location) {
                events.add(name + " completed " + location);
            }

            public void onDisPlay(String location) {
                events.add(name + " displayed " + location);
            }

            public void onClosed(String location) {
                events.add(name + " closed " + location);
            }
        };
    }

    @Test
    public void chartboostEventsAreKeyedByLocationAndAdType() {
        ChartboostAdsManager manager = ChartboostAdsManager.getInstance();
        // Listener keys combine a location with an ad type: "default1" receives interstitial
        // events at "default" and "default4" receives rewarded events there. A plain location such
        // as "level" gets both kinds.
        manager.addListener(recordingAdListener("interstitial"), "default1");
        manager.addListener(recordingAdListener("rewarded"), "default4");
        manager.addListener(recordingAdListener("level"), "level");
        // This registers the manager's delegate with Chartboost, which the test then reads back
        // and calls directly.
        manager.setdelegateInit();
        ChartboostDelegate delegate = Chartboost.getDelegate();
        delegate.didCacheInterstitial("default");
        delegate.didCompleteRewardedVideo("default", 10);
        delegate.didClickRewardedVideo("level");
        delegate.didFailToLoadInterstitial("level", CBError.CBImpressionError.SESSION_NOT_STARTED);
        // "other" has no listener, so this close is dropped. The delegate delivers events
        // synchronously, so the list is complete right away.
        delegate.didCloseInterstitial("other");
        assertEquals(Arrays.asList("interstitial cached default", "rewarded completed default",
                "level clicked level", "level failed SESSION_NOT_STARTED"), events);
    }
}
