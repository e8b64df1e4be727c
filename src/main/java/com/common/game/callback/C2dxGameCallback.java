/*
 * Sends payment, video, review, mini-game and gold events to the game as a parameter map with a
 * numeric selector string. The map goes to the current activity from ServiceHub, which must be a
 * MainGameAct or the cast throws. One-way events go through callbackCommonMap, which queues the
 * call on the game's GL surface view. Value queries go through callbackCommonMapResult, which
 * calls the activity directly on the caller's thread, and then parse the returned string with
 * getBooleanResult or getIntResult. All three payment events share selector 32 and are told apart
 * by the type entry.
 */
package com.common.game.callback;

import androidx.annotation.Keep;

import com.common.game.MainGameAct;
import com.weltaria.common.act.v2.ServiceHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class C2dxGameCallback extends GameCallback {
    /**
     * 同步回调并返回游戏的结果
     */
    private String callbackCommonMapResult(String callbackSelector, final HashMap<String, Object> paramMap) {
        MainGameAct act = (MainGameAct)ServiceHub.getInstance().getCurrentActivity();
        if (act != null) {
            return act.commonCallbackByMap(callbackSelector, paramMap);
        }else{
            return "";
        }
    }

    // boolean转换
    private boolean getBooleanResult(String result) {
        log("getBooleanResult---before:" + result);
        // Only the exact string "1" is true; "true", "01", an empty string or null all give false.
        boolean defaultResult = "1".equals(result);
        log("getBooleanResult---result:" + defaultResult);
        return defaultResult;
    }

    // 整型转换
    private int getIntResult(String result) {
        int defaultResult = 0;
        // A failed parse leaves 0. So "42" gives 42, while "", null or "3000000000" (beyond int
        // range) all give 0, the same as a genuine 0 answer.
        try {
            defaultResult = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultResult;
    }

    /**
     * 回调
     */
    @Override
    public void callbackCommonMap(final String selector, final HashMap<String, Object> paramMap) {
        final MainGameAct act = (MainGameAct)ServiceHub.getInstance().getCurrentActivity();
        // Both the activity and its surface view must exist; otherwise the event is dropped
        // without any log.
        if (act != null && act.getGameGLSurfaceView() != null) {
            // queueEvent defers the call, so this returns before the game has seen the event, and
            // the lambda keeps a reference to the same map object.
            act.getGameGLSurfaceView().queueEvent(() -> act.commonCallbackByMap(selector, paramMap));
        }
    }

    /**
     * 列表参数的回调
     */
    @Override
    public void callbackCommonListMap(final String selector, final List<Map<String, String>> paramList) {
        final MainGameAct act = (MainGameAct)ServiceHub.getInstance().getCurrentActivity();
        if (act != null && act.getGameGLSurfaceView() != null) {
            act.getGameGLSurfaceView().queueEvent(() -> act.commonCallbackByList(selector, paramList));
        }
    }

    /**
     * 视频播放失败的回调
     */
    @Override
    public void afterVideoFailed(int vTag) {
        log("afterVideoFailed(75)---videoFlag:" + vTag);
        HashMap<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("videoFlag", vTag);
        callbackCommonMap("75", paramMap);
    }

    /**
     * 好评回调
     */
    @Override
    public void afterComment() {
        log("afterComment(85)");
        callbackCommonMap("85", null);
    }

    /**
     * 是否切换版本了
     */
    @Override
    public boolean isInstallVersion() {
        log("isInstallVersion(101)");
        String resultString = callbackCommonMapResult("101", null);
        boolean result = getBooleanResult(resultString);
        log("isInstallVersion(101)---result:" + result);
        return result;
    }

    /**
     * 支付失败回调
     */
    @Override
    public void payFailedCallback(String orderId, int errorCode, String erroMsg) {
        log("payFailedCallback(buyProductCallBack 32)---orderId:" + orderId + ",errorMsg:" + erroMsg);
        HashMap<String, Object> paramMap = new HashMap<>(4);
        paramMap.put("type", 4);
        paramMap.put("orderID", orderId);
        // -1 means no code, so the errorCode key is left out rather than sent as -1.
        if (errorCode != -1) {
            paramMap.put("errorCode", errorCode);
        }
        paramMap.put("errorMsg", erroMsg);
        callbackCommonMap("32", paramMap);
    }

    /**
     * 支付成功确认回调
     */
    @Override
    public void platSucceedCallback(String orderId, String json) {
        log("platSucceedCallback(buyProductCallBack 32)---orderId:" + orderId + ",json:" + json);
        HashMap<String, Object> paramMap = new HashMap<>(4);
        // Type 3 marks success, 4 failure and 2 a new order. The success JSON rides under the
        // errorMsg key so all three share one map layout.
        paramMap.put("type", 3);
        paramMap.put("orderID", orderId);
        paramMap.put("errorMsg", json);
        callbackCommonMap("32", paramMap);
    }

    /**
     * 发起新的支付回调
     */
    @Override
    public void startNewOrderCallback(String orderId) {
        log("startNewOrderCallback(buyProductCallBack 32), orderId:" + orderId);
        HashMap<String, Object> paramMap = new HashMap<>(4);
        paramMap.put("type", 2);
        paramMap.put("orderID", orderId);
        // An empty errorMsg keeps the key present for type 2 as well.
        paramMap.put("errorMsg", "");
        callbackCommonMap("32", paramMap);
    }

    /**
     * 小游戏的回调
     */
    @Override
    public int launcherMiniGameCallback(int gameID, String url) {
        log("launcherMiniGameCallback(99)---code:" + gameID + ",msg:" + url);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code",gameID);
        map.put("msg",url);
        // Runs synchronously so the game's integer answer can be returned to the caller.
        String resultString = callbackCommonMapResult("99", map);
        int result = getIntResult(resultString);
        log("launcherMiniGameCallback(99)---result:" + result);
        return result;
    }

    /**
     * 获取总的游戏币
     */
    @Override
    public int getTotalUserGold() {
        log("getTotalUserGold(103)");
        String resultString = callbackCommonMapResult("103", null);
        int result = getIntResult(resultString);
        log("getTotalUserGold(103)---result:" + result);
        return result;
    }

    /**
     * 想改变的游戏币数量
     */
    @Override
    public int changeUserGold(int number) {
        log("changeUserGold(104)---number:" + number);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("number",number);
        String resultString = callbackCommonMapResult("104", map);
        int result = getIntResult(resultString);
        log("changeUserGold(104)---result:" + result);
        return result;
    }

    /**
     * 获取游戏ID
     */
    @Override
    public int getGameID() {
        log("getGameID(105)");
        String resultString = callbackCommonMapResult("105", null);
        int result = getIntResult(resultString);
        log("getGameID(105)---result:" + result);
        return result;
    }
}
