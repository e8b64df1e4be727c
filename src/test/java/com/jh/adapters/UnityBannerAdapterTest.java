/*
 * Tests UnityBannerAdapter with the test Unity Ads classes. A config string of game id and
 * placement leads to a request. Game-id initialization and banner loading complete on the main
 * looper. A loaded BannerView is added to the given container and reported to the listener, and
 * clicks are passed on. Game ids are tracked by UnityAdsInitManager across adapters, which is why
 * each test uses its own id.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.BannerAdapterListener;
import com.unity3d.services.banners.BannerView;
import com.weltaria.game.MainGameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnityBannerAdapterTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    /**
     * Each callback appends one entry, so the tests can assert both which callbacks fired and
     * their order.
     */
    private final BannerAdapterListener listener = new BannerAdapterListener() {
        public void onReceiveAdSuccess(BannerAdapter adapter) {
            events.add("loaded");
        }

        public void onReceiveAdFailed(BannerAdapter adapter, String error) {
            events.add("failed: " + error);
        }

        public void onClickAd(BannerAdapter adapter) {
            events.add("click");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is not attached to the activity. Banners are checked through its children.
        container = new FrameLayout(activity);
    }

    /** Each test names its own game id, so that Unity Ads initializes for it. */
    private UnityBannerAdapter banner(String adIdVals) {
        AdPlatConfig platConfig = new AdPlatConfig();
        platConfig.platId = UnityBannerAdapter.ADPLAT_ID;
        // adIdVals holds a game id and a placement separated by a comma.
        platConfig.adIdVals = adIdVals;
        return new UnityBannerAdapter(container, activity, platConfig, new AdzConfig(), listener);
    }

    @Test
    public void aRequestNeedsAGameIdAndAPlacement() {
        // Without a placement, the request is refused before anything is sent.
        assertFalse(banner("1000001").requestAd());
        assertTrue(banner("1000001,banner").requestAd());
    }

    @Test
    public void aLoadedBannerIsAddedAndReportedAndItsClicksPassedOn() {
        assertTrue(banner("1000002,banner").requestAd());
        shadowMainLooper().idle();
        // The loaded banner is added to the container, and its click reaches the listener after
        // the load report.
        assertEquals(1, container.getChildCount());
        ((BannerView) container.getChildAt(0)).userClicks();
        assertEquals(Arrays.asList("loaded", "click"), events);
    }

    @Test
    public void aLoadAfterTheTimeoutIsIgnored() {
        UnityBannerAdapter adapter = banner("1000003,banner");
        adapter.requestAd();
        // The timeout comes before the looper runs, so the load that arrives later is neither
        // reported nor added.
        adapter.onRequestTimeOut();
        shadowMainLooper().idle();
        assertTrue(events.isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aFailurePassesItsMessageAndTheGameIdTakesNoMoreRequests() {
        assertTrue(banner("not-a-game,banner").requestAd());
        shadowMainLooper().idle();
        // The init failure's message reaches the listener as the error text.
        assertEquals(Arrays.asList("failed: UnityAds is not initialized"), events);
        // A new adapter for the same failed game id refuses to request at all.
        assertFalse(banner("not-a-game,banner").requestAd());
    }

    @Test
    public void theUnityGameOpensWithALoadedBannerAndIsTold() throws Exception {
        // An earlier test's start may have left the shipped game id's initialization undone.
        Field started = UnityAdsInitManager.class.getDeclaredField("startedGameIds");
        started.setAccessible(true);
        ((Set<?>) started.get(UnityAdsInitManager.getInstance())).clear();
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        shadowMainLooper().idle();
        ViewGroup layout = ((ViewGroup) game.findViewById(android.R.id.content));
        // The game's banner sits as the first child of the first child of the content view. The
        // log entry under "DBT-MainGameAct" shows that the game was told of the load.
        assertTrue(((ViewGroup) layout.getChildAt(0)).getChildAt(0) instanceof BannerView);
        assertTrue(ShadowLog.getLogsForTag("DBT-MainGameAct").stream().anyMatch(log -> log.msg.equals("banner loaded")));
    }

    @Test
    public void cleanUpDestroysTheBannerAlsoForAFinishingActivity() {
        UnityBannerAdapter adapter = banner("1000004,banner");
        adapter.requestAd();
        shadowMainLooper().idle();
        BannerView view = (BannerView) container.getChildAt(0);
        activity.finish();
        // finish() cuts the banner off from the listener even though the activity is already
        // finishing, so the later click goes unreported.
        adapter.finish();
        view.userClicks();
        assertEquals(Arrays.asList("loaded"), events);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = banner("1000005,banner");
        adapter.requestAd();
        shadowMainLooper().idle();
        // The first banner's view is still in the container, so the second banner becomes child 1.
        view = (BannerView) container.getChildAt(1);
        adapter.finish();
        view.userClicks();
        // A request after the clean-up has no listener left: nobody is told.
        adapter.requestAd();
        shadowMainLooper().idle();
        // The second banner is also reported once, and neither its later click nor the request
        // made after finish produces another event.
        assertEquals(Arrays.asList("loaded", "loaded"), events);
    }
}
