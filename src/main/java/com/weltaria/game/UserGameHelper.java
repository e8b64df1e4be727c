/*
 * Passes the result state of an app share on to the Unity callback sender.
 */
package com.weltaria.game;

import com.weltaria.game.callback.UnityCallbackSender;

public class UserGameHelper {
    public static void afterShareApp(int shareState) {
        UnityCallbackSender.getInstance().onShareAppPlatform(shareState);
    }
}
