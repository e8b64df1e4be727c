/*
 * Opens the game activity under Robolectric, seeds answers for the game's queries, drives a feed
 * ad widget and a game callback the way game code would, and then prints what the game side
 * received. Callback events reach GameNative.received only after the GL thread runs them, so the
 * test waits on that thread before it reads the list.
 */
package com.common.game;

import com.common.game.callback.C2dxGameCallback;
import com.common.game.feed.C2dxAdsViewHelper;

import org.cocos2dx.cpp.GameNative;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

/**
 * The README's start for a Cocos2d-x game: the app starts, MainGameAct opens, and this plays the
 * game's part, then prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosGameStart {

    @Test
    public void play() throws Exception {
        MainGameAct activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // Answers are keyed by selector: "101" feeds isInstallVersion and "103" feeds
        // getTotalUserGold below.
        GameNative.replies.put("101", "1");
        GameNative.replies.put("103", "500");

        int widget = C2dxAdsViewHelper.createAdsWidget();
        C2dxAdsViewHelper.setAdsWidgetRect(widget, 0, 600, 720, 200);
        C2dxAdsViewHelper.loadAds(widget, 1, 1);
        C2dxAdsViewHelper.showAds(widget, 1, 1);
        // As CocosGameTest shows, a widget that has been loaded and then shown reports status 2
        // here.
        System.out.println("feed widget " + widget + " status: " + C2dxAdsViewHelper.getAdsStatusStatic(widget, 0));

        C2dxGameCallback callback = new C2dxGameCallback();
        System.out.println("isInstallVersion: " + callback.isInstallVersion());
        System.out.println("getTotalUserGold: " + callback.getTotalUserGold());
        // This event is queued on the GL thread and is recorded as selector 32 with type 3, with
        // the JSON text carried as errorMsg.
        callback.platSucceedCallback("order-1", "{\"sku\":\"coins\"}");
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs queued events in order, so once this latch opens, the purchase event
        // queued above has been recorded.
        activity.getGameGLSurfaceView().queueEvent(done::countDown);
        done.await();
        for (String[] message : GameNative.received) {
            System.out.println("game received: selector " + message[0] + " " + message[1]);
        }
    }
}
