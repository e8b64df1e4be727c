/*
 * Delivers the same callback interface by calling the current MainGameAct directly on the caller's
 * thread, with no GL queue, and drops events when no activity is present. Query methods answer
 * with fixed values instead of asking the game. Payment events use separate selectors 23, 24 and
 * 25 with an orderId key, rather than one selector with a type.
 */
package com.common.game.callback;

import androidx.annotation.Keep;

import com.common.game.MainGameAct;
import com.weltaria.common.act.v2.ServiceHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class CommonGameCallback extends GameCallback {
    /**
     * 回调
     */
    @Override
    public void callbackCommonMap(final String selector, final HashMap<String, Object> paramMap) {
        final MainGameAct act = (MainGameAct)ServiceHub.getInstance().getCurrentActivity();
        if (act != null) {
            // Runs immediately on whatever thread raised the event.
            act.commonCallbackByMap(selector, paramMap);
        }
    }

    /**
     * 列表参数的回调
     */
    @Override
    public void callbackCommonListMap(final String selector, final List<Map<String, String>> paramList) {
        final MainGameAct act = (MainGameAct)ServiceHub.getInstance().getCurrentActivity();
        if (act != null) {
            act.commonCallbackByList(selector, paramList);
        }
    }

    /**
     * App是否切换版本了
     */
    @Override
    public boolean isInstallVersion() {
        // Always true here, and the integer queries below always return 0, whatever the game state
        // or arguments, so a real zero cannot be told from this default.
        return true;
    }

    /**
     * 小游戏的回调
     */
    @Override
    public int launcherMiniGameCallback(int gameID, String url) {
        return 0;
    }

    /**
     * 获取总的游戏币
     */
    @Override
    public int getTotalUserGold() {
        return 0;
    }

    /**
     * 想改变的游戏币数量
     */
    @Override
    public int changeUserGold(int number) {
        return 0;
    }

    /**
     * 获取游戏ID
     */
    @Override
    public int getGameID() {
        return 0;
    }

    /**
     * 支付失败回调
     */
    @Override
    public void payFailedCallback(String orderId, int errorCode, String erroMsg) {
        log("payFailedCallback(25), orderId:" + orderId + ",erroMsg:" + erroMsg);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("orderId",orderId);
        // An errorCode of -1 is treated as absent and omitted from the map.
        if (errorCode != -1) {
            map.put("errorCode",errorCode);
        }
        map.put("msg",erroMsg);
        callbackCommonMap("25", map);
    }

    /**
     * 支付成功确认回调
     */
    @Override
    public void platSucceedCallback(String orderId, String json) {
        log("platSucceedCallback(24), orderId:" + orderId + ",json:" + json);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("orderId",orderId);
        map.put("json",json);
        callbackCommonMap("24", map);
    }

    /**
     * 发起新的支付回调
     */
    @Override
    public void startNewOrderCallback(String orderId) {
        log("startNewOrderCallback(23), orderId:" + orderId);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("orderId",orderId);
        callbackCommonMap("23", map);
    }

    /**
     * 视频播放失败的回调
     */
    @Override
    public void afterVideoFailed(int vTag) {
        // Handled by the inherited afterVideoCallback with a second argument of 1, rather than by
        // a selector here.
        afterVideoCallback(vTag, 1);
    }

    /**
     * 好评回调
     */
    @Override
    public void afterComment() {
        log("好评回调了");
        // Selector 84 with no parameters, where the other callback class in this package uses 85.
        callbackCommonMap("84",null);
    }
}
