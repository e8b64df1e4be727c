/*
 * Checks how the Cocos2d-x bridge reaches the game through GameNative. C2dxGameCallback queues its
 * events on the activity's GL surface thread and answers queries from GameNative.replies.
 * CommonGameCallback sends its events straight away. C2dxAdsViewHelper manages feed ad views
 * inside the activity by integer id. Each test starts from empty GameNative lists and a freshly
 * set-up MainGameAct, because these lists are static and are shared across tests.
 */
package com.common.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.common.game.callback.C2dxGameCallback;
import com.common.game.callback.CommonGameCallback;
import com.common.game.feed.C2dxAdsViewHelper;
import com.google.gson.JsonParser;

import org.cocos2dx.cpp.GameNative;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CocosGameTest {
    /**
     * The controller is kept so that a test can pause, stop and destroy the activity.
     */
    private ActivityController<MainGameAct> controller;
    private MainGameAct activity;

    @Before
    public void setUp() {
        // received and replies are static, so entries from an earlier test would shift the indexes
        // asserted below.
        GameNative.received.clear();
        GameNative.replies.clear();
        controller = Robolectric.buildActivity(MainGameAct.class).setup();
        activity = controller.get();
    }

    /**
     * This helper queues a latch count-down behind every earlier GL event, so when it returns,
     * those events have run. The 5-second limit fails the test instead of letting it hang.
     */
    private void awaitGlThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        activity.getGameGLSurfaceView().queueEvent(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Compares parsed JSON trees, so key order and spacing in the sent text do not matter.
     */
    private static void assertJson(String expected, String actual) {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(actual));
    }

    private String[] lastReceived() {
        // Returns the most recent message as {selector, json}, and throws if nothing has been
        // received.
        return GameNative.received.get(GameNative.received.size() - 1);
    }

    @Test
    public void eventsAreQueuedOnTheGlThreadAndDroppedWithoutAnActivity() throws Exception {
        C2dxGameCallback callback = new C2dxGameCallback();
        callback.afterVideoFailed(3);
        callback.afterVideoCallback(3, 0);
        awaitGlThread();
        // A failed video is sent as selector 75 with only the video flag. The completed video that
        // follows also carries its result, 0.
        assertArrayEquals(new String[]{"75", "{\"videoFlag\":3}"}, GameNative.received.get(0));
        assertJson("{\"result\":0,\"videoFlag\":3}", GameNative.received.get(1)[1]);

        // Once the activity is destroyed, events have no GL thread to run on. The 100 ms sleep
        // leaves time for a stray event to arrive, but the count must stay at 2.
        controller.pause().stop().destroy();
        callback.afterComment();
        Thread.sleep(100);
        assertEquals(2, GameNative.received.size());
        // This query also answers false once the activity is gone.
        assertFalse(callback.isInstallVersion());
    }

    @Test
    public void queryAnswersAreParsed() {
        C2dxGameCallback callback = new C2dxGameCallback();
        GameNative.replies.put("101", "1");
        // Only the reply "1" counts as true. The text "true" yields false.
        assertTrue(callback.isInstallVersion());
        GameNative.replies.put("101", "true");
        assertFalse(callback.isInstallVersion());
        GameNative.replies.put("103", "250");
        assertEquals(250, callback.getTotalUserGold());
        GameNative.replies.put("104", "lots");
        // A reply that is not a number gives 0. The request is still sent at once as selector 104
        // with {"number":5}, with no wait for the GL thread.
        assertEquals(0, callback.changeUserGold(5));
        assertArrayEquals(new String[]{"104", "{\"number\":5}"}, lastReceived());
    }

    @Test
    public void payEventsShareSelector32ByType() throws Exception {
        C2dxGameCallback callback = new C2dxGameCallback();
        callback.startNewOrderCallback("o1");
        callback.platSucceedCallback("o1", "{}");
        callback.payFailedCallback("o1", -1, "cancelled");
        callback.payFailedCallback("o1", 6, "declined");
        awaitGlThread();
        // All four pay events share selector 32 and differ only in type: 2 for a new order, 3 for
        // success and 4 for failure. A start carries an empty errorMsg. A success carries its JSON
        // text as errorMsg. A failure includes errorCode only when the code is not -1, as the -1
        // and 6 cases show.
        assertJson("{\"orderID\":\"o1\",\"errorMsg\":\"\",\"type\":2}", GameNative.received.get(0)[1]);
        assertJson("{\"orderID\":\"o1\",\"errorMsg\":\"{}\",\"type\":3}", GameNative.received.get(1)[1]);
        assertJson("{\"orderID\":\"o1\",\"errorMsg\":\"cancelled\",\"type\":4}", GameNative.received.get(2)[1]);
        assertJson("{\"orderID\":\"o1\",\"errorCode\":6,\"errorMsg\":\"declined\",\"type\":4}", GameNative.received.get(3)[1]);
    }

    @Test
    public void commonCallbackCallsTheGameDirectly() {
        // No awaitGlThread is needed here, because every call is checked through lastReceived
        // right after it is made.
        CommonGameCallback callback = new CommonGameCallback();
        callback.startNewOrderCallback("o2");
        // This callback uses its own selectors (23 for a start, 24 for success, 25 for failure)
        // and its own keys, such as orderId, unlike the selector-32 messages above.
        assertArrayEquals(new String[]{"23", "{\"orderId\":\"o2\"}"}, lastReceived());
        callback.platSucceedCallback("o2", "{}");
        assertEquals("24", lastReceived()[0]);
        assertJson("{\"orderId\":\"o2\",\"json\":\"{}\"}", lastReceived()[1]);
        callback.payFailedCallback("o2", -1, "no");
        assertEquals("25", lastReceived()[0]);
        assertJson("{\"msg\":\"no\",\"orderId\":\"o2\"}", lastReceived()[1]);
        callback.afterVideoFailed(4);
        // A failed video reports result 1, whereas C2dxGameCallback's completed video reported
        // result 0.
        assertJson("{\"result\":1,\"videoFlag\":4}", lastReceived()[1]);
    }

    @Test
    public void feedWidgetIsCreatedPlacedShownHiddenAndRemoved() {
        // The returned id is a view id inside the activity, and the new widget starts out hidden.
        int id = C2dxAdsViewHelper.createAdsWidget();
        View widget = activity.findViewById(id);
        assertEquals(View.GONE, widget.getVisibility());

        // The rect maps to FrameLayout margins and size: x becomes leftMargin, y becomes topMargin
        // and w becomes width.
        C2dxAdsViewHelper.setAdsWidgetRect(id, 10, 20, 300, 150);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widget.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        C2dxAdsViewHelper.setBigAdsViewColor(id, "#336699", 0, 0, 1);
        // "#336699" has no alpha part, so the background comes out fully opaque: 0xFF336699.
        assertEquals(0xFF336699, ((ColorDrawable) widget.getBackground()).getColor());

        C2dxAdsViewHelper.showAds(id, 1, 1);
        // Showing before any load leaves the widget hidden.
        assertEquals(View.GONE, widget.getVisibility());
        assertTrue(C2dxAdsViewHelper.loadAds(id, 1, 1));
        // Status goes from 1 after a load to 2 once the widget is shown.
        assertEquals(1, C2dxAdsViewHelper.getAdsStatusStatic(id, 0));
        C2dxAdsViewHelper.showAds(id, 1, 1);
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals(2, C2dxAdsViewHelper.getAdsStatusStatic(id, 0));
        C2dxAdsViewHelper.setAdsVisible(id, false);
        assertEquals(View.GONE, widget.getVisibility());

        C2dxAdsViewHelper.removeAdsWidget(id);
        assertNull(activity.findViewById(id));
        // Once the widget is removed, its id is unknown, so loadAds reports false.
        assertFalse(C2dxAdsViewHelper.loadAds(id, 1, 1));
    }
}
