/*
 * Base for the bridge the SDK uses to talk to a Cocos2d-x game. Subclasses route generic selector
 * calls with map or list parameters and answer the game's queries. Logging goes through
 * UserAppHelper, so it appears only in debuggable builds. afterVideoCallback is the one concrete
 * event: it packs its two values into a map and hands them to callbackCommonMap.
 */
package com.common.game.callback;

import com.weltaria.common.UserAppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events the SDK sends to a Cocos2d-x game, and the queries it asks the game.
 */
public abstract class GameCallback {

    public void log(String msg) {
        // Tag DBT-GameCallback; UserAppHelper.LogD prints only when the app is debuggable.
        UserAppHelper.LogD("DBT-GameCallback", msg);
    }

    /**
     * Sends the video's result (0 played through, 1 failed) on selector "75".
     */
    public void afterVideoCallback(int videoFlag, int result) {
        log("afterVideoCallback(75)---videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("videoFlag", videoFlag);
        paramMap.put("result", result);
        callbackCommonMap("75", paramMap);
    }

    public abstract void callbackCommonMap(String selector, HashMap<String, Object> paramMap);

    public abstract void callbackCommonListMap(String selector, List<Map<String, String>> paramList);

    public abstract void afterVideoFailed(int vTag);

    public abstract void afterComment();

    public abstract boolean isInstallVersion();

    public abstract void payFailedCallback(String orderId, int errorCode, String erroMsg);

    public abstract void platSucceedCallback(String orderId, String json);

    public abstract void startNewOrderCallback(String orderId);

    public abstract int launcherMiniGameCallback(int gameID, String url);

    public abstract int getTotalUserGold();

    public abstract int changeUserGold(int number);

    public abstract int getGameID();
}
