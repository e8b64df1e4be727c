/*
 * Tests the path from UnityCallbackSender through MainGameAct to UnityPlayer, which records each
 * call as game object, method and JSON text. It also tests GameShareHelper's share modes, selected
 * by AdsConstant.ShareMode. Each share is read back as the chooser intent that the activity
 * started, together with the intent it wraps.
 */
package com.weltaria.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;
import com.weltaria.ad.AdsConstant;
import com.weltaria.game.callback.UnityCallbackSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityGameTest {
    private MainGameAct activity;

    @Before
    public void setUp() {
        // received is static and keeps entries across tests, so it is cleared before the activity
        // starts.
        UnityPlayer.received.clear();
        activity = Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    @After
    public void tearDown() {
        // ShareMode is static; restoring 2 gives the mode that the system-mode test relies on
        // without setting it.
        AdsConstant.ShareMode = 2;
    }

    /**
     * Returns the newest message, or null when none arrived.
     */
    private String[] lastReceived() {
        return UnityPlayer.received.isEmpty() ? null : UnityPlayer.received.get(UnityPlayer.received.size() - 1);
    }

    @Test
    public void callbacksReachTheEngineAsJsonThroughTheActivity() {
        // A null second argument leaves only orderId in the JSON. Further down,
        // onInterstitialClose sends an empty string, a null restore argument becomes the text
        // null, and a list of maps becomes a JSON array of objects.
        UnityCallbackSender.getInstance().onPayFailed("A1", null);
        assertArrayEquals(new String[]{MainGameAct.CALLBACK_GAME_OBJECT, "payFailedCallback", "{\"orderId\":\"A1\"}"}, lastReceived());

        UnityCallbackSender.getInstance().onInterstitialClose();
        assertEquals("", lastReceived()[2]);

        UnityCallbackSender.getInstance().onStartRestoreStatic(null);
        assertEquals("null", lastReceived()[2]);
        Map<String, String> order = new HashMap<>();
        order.put("id", "7");
        UnityCallbackSender.getInstance().onGetFailedOrdersByPlat(Collections.singletonList(order));
        assertArrayEquals(new String[]{MainGameAct.CALLBACK_GAME_OBJECT, "getFailedOrdersByPlatCallback", "[{\"id\":\"7\"}]"}, lastReceived());
    }

    /**
     * Requires the next started activity to be a chooser and returns the intent it wraps; null
     * means nothing was shared.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void systemModeSharesTextAndImageAndTellsTheGameForActionOne() {
        // In the default mode a text share joins "Weltaria Game" and the link, and action 1 sends
        // the game afterShareApp with platType 0.
        GameShareHelper.shareByMode("p", "Share", "https://example.com/app", 1);
        Intent text = sharedIntent();
        assertEquals("Weltaria Game https://example.com/app", text.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{MainGameAct.CALLBACK_GAME_OBJECT, "afterShareApp", "{\"platType\":0}"}, lastReceived());

        UnityPlayer.received.clear();
        // An image share puts a file URI for the path in EXTRA_STREAM and joins text and link;
        // action 2 sends no callback.
        GameShareHelper.shareImageByMode("p", "/tmp/shot.png", "Look", "https://example.com/d", 2);
        Intent image = sharedIntent();
        assertEquals(Uri.parse("file:///tmp/shot.png"), image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look https://example.com/d", image.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(lastReceived());
    }

    @Test
    public void dbtModeSharesThePluginNameAndCallsBack() {
        // Mode 1 shares the given title alone, without the link, and still calls back; an image
        // share in this mode starts no activity.
        AdsConstant.ShareMode = 1;
        GameShareHelper.shareByMode("p", "Play with me", "https://example.com/app", 1);
        assertEquals("Play with me", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("afterShareApp", lastReceived()[1]);

        GameShareHelper.shareImageByMode("p", "/tmp/shot.png", "Look", "https://example.com/d", 1);
        assertNull(sharedIntent());
    }

    @Test
    public void modeZeroSharesNothing() {
        // Mode 0 starts no activity and sends the game nothing.
        AdsConstant.ShareMode = 0;
        GameShareHelper.shareByMode("p", "Share", "https://example.com/app", 1);
        assertNull(sharedIntent());
        assertTrue(UnityPlayer.received.isEmpty());
    }
}
