package com.common.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.common.game.feed.C2dxAdsViewHelper;
import com.google.gson.Gson;

import org.cocos2dx.cpp.GameNative;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Cocos2d-x game's activity: a FrameLayout holds the game's GL view, and the SDK's callbacks go
 * to the game's native side as a selector and JSON.
 */
public class MainGameAct extends Activity {
    private Cocos2dxGLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        frameLayout.addView(glSurfaceView);
        setContentView(frameLayout);
        C2dxAdsViewHelper.getInstance().init(this, frameLayout);
    }

    public Cocos2dxGLSurfaceView getGameGLSurfaceView() {
        return glSurfaceView;
    }

    public String commonCallbackByMap(String selector, HashMap<String, Object> paramMap) {
        return callGame(selector, paramMap);
    }

    public String commonCallbackByList(String selector, List<Map<String, String>> paramList) {
        return callGame(selector, paramList);
    }

    /**
     * Null parameters reach the game as an empty string.
     */
    private String callGame(String selector, Object params) {
        return GameNative.commonCallback(selector, params == null ? "" : new Gson().toJson(params));
    }
}
