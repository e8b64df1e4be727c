package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity game's activity: its content is the game's view, and it hands the SDK's callbacks to
 * the engine.
 */
public class MainGameAct extends Activity {
    /**
     * The game object in the Unity scene that receives the SDK's callbacks.
     */
    public static final String CALLBACK_GAME_OBJECT = "GameSdkCallback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
    }

    public void unityCallback(String callbackName, String json) {
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_OBJECT, callbackName, json);
    }
}
