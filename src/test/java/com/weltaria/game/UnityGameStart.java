package com.weltaria.game;

import com.unity3d.player.UnityPlayer;
import com.weltaria.game.callback.UnityCallbackSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start for a Unity game: the app starts, MainGameAct opens, and this plays the
 * game's part, then prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameStart {

    @Test
    public void play() {
        Robolectric.buildActivity(MainGameAct.class).setup();
        GameShareHelper.shareByMode("share", "Share the game", "https://example.com/game", 1);
        UnityCallbackSender.getInstance().onVideoShow(3);
        UnityCallbackSender.getInstance().onVideoPlayComplete(3, 0);
        UnityCallbackSender.getInstance().onInterstitialClose();
        for (String[] message : UnityPlayer.received) {
            System.out.println("game received: " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
    }
}
