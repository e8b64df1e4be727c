/*
 * Forwards results from the platform's callback interface to the Unity side of the game as named
 * messages with JSON payloads. Most handlers log their arguments through the inherited log, pack
 * them into a HashMap under the keys the receiver reads, and pass the map to sendMapCallback.
 * sendMapCallback turns the map into JSON with Gson and hands it to dispatchUnityCallback, which
 * looks up the current activity from ServiceHub and calls its unityCallback. List-valued results
 * skip the map step and go straight to dispatchUnityCallback as serialized lists. The only state
 * is the lazily created singleton that getInstance hands out.
 */
package com.weltaria.game.callback;

import com.google.gson.Gson;
import com.weltaria.common.act.v2.ServiceHub;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityCallbackSender extends GameCallback {

    /**
     * The private constructor means instances come only from getInstance, so every caller shares
     * one object.
     */
    private UnityCallbackSender() {
    }

    /**
     * Declared volatile so that the double-checked locking in getInstance works: a thread that
     * reads a non-null reference also sees the fully constructed object, not a partly initialised
     * one.
     */
    private static volatile UnityCallbackSender instance = null;

    /**
     * Static, so it can be called without the singleton. A null map becomes an empty-string
     * payload rather than a JSON object, which is how onInterstitialClose and onRateApp send bare
     * events. For example, a map holding orderId "A1" and msg "fail" becomes a JSON object with
     * those two string fields; the order of the fields follows HashMap iteration, not insertion.
     */
    public static void sendMapCallback(String callbackName, HashMap<String, Object> resultMap) {
        String json = "";
        if (null != resultMap) {
            // A new Gson is built on each call; boxed Integer, Double and Boolean values in the
            // map are written as JSON numbers and booleans, not as strings.
            json = new Gson().toJson(resultMap);
        }
        dispatchUnityCallback(callbackName, json);
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating their own
     * instance. The return type is the GameCallback base, so callers see only the callback
     * contract.
     */
    public static GameCallback getInstance() {
        if (instance == null) {
            synchronized (UnityCallbackSender.class) {
                if (instance == null) {
                    instance = new UnityCallbackSender();
                }
            }
        }
        return instance;
    }

    /**
     * Delivery happens synchronously on whatever thread invoked the handler, since no thread
     * switch is made here. The cast throws ClassCastException if the current activity is not a
     * MainGameAct, and that exception propagates back to the handler that was sending.
     */
    public static void dispatchUnityCallback(String callbackName, String json) {
        MainGameAct mga = (MainGameAct) ServiceHub.getInstance().getCurrentActivity();
        mga.unityCallback(callbackName, json);
    }

    /**
     * Only the finish date is logged. No message is dispatched to Unity for this event, and the
     * order, price and receipt arguments are dropped.
     */
    @Override
    public void onPayFinished(String orderID, String productName, String price, String currency, long finishDate, String originJsonString) {
        log("Pay finishDate:" + finishDate);
    }

    @Override
    public void onPayFailed(String orderId, String erroMsg) {
        log("payFailedCallback, orderId:" + orderId + ",erroMsg:" + erroMsg);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("orderId", orderId);
        resultMap.put("msg", erroMsg);
        // Message "payFailedCallback" carries the order id under "orderId" and the error text
        // under "msg".
        sendMapCallback("payFailedCallback", resultMap);
    }

    @Override
    public void onPlatSucceed(String purchaseOrderId, String payAttachment) {
        log("platSucceedCallback, orderId:" + purchaseOrderId + ",json:" + payAttachment);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("orderId", purchaseOrderId);
        // The payment attachment is forwarded unchanged as a string under "json"; it is not
        // parsed, so if it is itself JSON it ends up escaped inside the outer payload.
        resultMap.put("json", payAttachment);
        sendMapCallback("platSucceedCallback", resultMap);
    }

    @Override
    public void onStartNewOrder(String orderId) {
        log("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("orderId", orderId);
        sendMapCallback("startNewOrderCallback", resultMap);
    }

    @Override
    public void onSubscriptionResult(String pProductID, int iStatue, String expiresDate) {
        log("getSubscriptionResultCallBack, pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("pProductID", pProductID);
        // iStatue is autoboxed to Integer, so the receiver gets a JSON number. expiresDate stays a
        // string.
        resultMap.put("iStatue", iStatue);
        resultMap.put("expiresDate", expiresDate);
        sendMapCallback("getSubscriptionResultCallBack", resultMap);
    }

    @Override
    public void onVideoShow(int videoFlag) {
        log("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("videoFlag", videoFlag);
        // Fires when a video starts showing; the completion or error outcome arrives separately
        // through sendAfterVideo.
        sendMapCallback("videoShow", resultMap);
    }

    @Override
    public void onVideoPlayComplete(int videoFlag, long extra) {
        // Completion maps to result 0. The extra value is not forwarded.
        sendAfterVideo(videoFlag, 0);
    }

    @Override
    public void onVideoPlayError(int videoFlag) {
        // An error maps to result 1, so Unity receives the same "afterVideo" message as for
        // completion and must tell the two apart by the result field.
        sendAfterVideo(videoFlag, 1);
    }

    /**
     * Shared by the completion and error paths. For example, onVideoPlayError(3) sends
     * "afterVideo" with videoFlag 3 and result 1.
     */
    public void sendAfterVideo(int videoFlag, int result) {
        log("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("videoFlag", videoFlag);
        resultMap.put("result", result);
        sendMapCallback("afterVideo", resultMap);
    }


    @Override
    public void onShowPhotoCameraAuthorization(int type, int result) {
        log("图片相册和拍照获取成功的回调, type:" + type + "result:" + result);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("type", type);
        resultMap.put("result", result);
        sendMapCallback("showPhotoCameraAuthorizationCallback", resultMap);
    }

    @Override
    public void onCameraAlbumPermission(boolean permission) {
        log("图片相册和拍照获取成功的回调, permission:" + permission);
        HashMap<String, Object> resultMap = new HashMap<>();
        // The boolean is written as JSON true or false.
        resultMap.put("permission", permission);
        sendMapCallback("cameraAlbumPermissionCallback", resultMap);
    }

    @Override
    public void onInterstitialResult(int result) {
        log("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", result);
        sendMapCallback("showInterstitialResult", resultMap);
    }

    @Override
    public void onInterstitialClose() {
        log("插屏广告关闭回调 showInterstitialCloseCallback");
        // A null map is passed, so the payload of "showInterstitialClose" is the empty string, not
        // "{}".
        sendMapCallback("showInterstitialClose", null);
    }

    @Override
    public void onScreenSizeChanged(int w, int h) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("width", w);
        resultMap.put("height", h);
        sendMapCallback("notifyScreenSizeChanged", resultMap);
    }

    @Override
    public void onLogin(int loginState, String userInfo) {
        log("游戏登入回调, code:" + loginState + ",userInfo:" + userInfo);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", loginState);
        resultMap.put("userInfo", userInfo);
        sendMapCallback("loginCallback", resultMap);
    }

    @Override
    public void onRequestGameOverBigAds(int res) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", res);
        sendMapCallback("requestGameOverBigAdsCallback", resultMap);
    }

    @Override
    public void onGameServiceUserInfo(int loginState, String userInfo) {
        log("gameServiceGetUserInfoCallback---code:" + loginState + ",userInfo:" + userInfo);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", loginState);
        resultMap.put("userInfo", userInfo);
        sendMapCallback("gameServiceGetUserInfoCallback", resultMap);
    }

    @Override
    public void onShareAppPlatform(int shareState) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // The share state is sent under the key "platType", not under a key matching the parameter
        // name.
        resultMap.put("platType", shareState);
        sendMapCallback("afterShareApp", resultMap);
    }

    @Override
    public void onRateApp() {
        log("好评回调了");
        // Sends the same message name, "afterShareApp", as onShareAppPlatform but with an empty
        // payload, so the receiver can tell the two events apart only by whether a payload is
        // present.
        sendMapCallback("afterShareApp", null);
    }

    @Override
    public void onNeedCertification(int result) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", result);
        sendMapCallback("needCertificationCallback", resultMap);
    }

    @Override
    public void onCertification(int certificationState) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", certificationState);
        sendMapCallback("certificationCallback", resultMap);
    }

    @Override
    public void onImagePicked(String path) {
        log("图片相册和拍照获取成功的回调, path:" + path);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("path", path);
        sendMapCallback("imagePickCallback", resultMap);
    }

    @Override
    public void onQrCodeCreated(String path) {
        log("获取二维码的回调, path:" + path);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("path", path);
        sendMapCallback("createQRcodeCallback", resultMap);
    }

    @Override
    public void onLoginGetUserDataWithUserId(int loginState, String userId, String key, String userData) {
        log("loginGetUserDataCallback, code:" + loginState + ",userId:" + userId + ",key:" + key + ",info:" + userData);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", loginState);
        resultMap.put("userId", userId);
        resultMap.put("key", key);
        resultMap.put("info", userData);
        sendMapCallback("loginGetUserDataWithUserIdCallback", resultMap);
    }

    @Override
    public void onLoginGetUserData(int loginState, String userId, String userData) {
        log("loginGetUserDataCallback, code:" + loginState + ",key:" + userId + ",info:" + userData);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", loginState);
        // The user id travels under "key", and the user data under "info".
        resultMap.put("key", userId);
        resultMap.put("info", userData);
        sendMapCallback("loginGetUserDataCallback", resultMap);
    }

    @Override
    public void onLoginUploadUserData(int loginState, String userId) {
        log("loginUploadUserDataCallback, code:" + loginState + ",key:" + userId);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", loginState);
        // Here too the user id is sent under "key".
        resultMap.put("key", userId);
        sendMapCallback("loginUploadUserDataCallback", resultMap);
    }

    @Override
    public void onRanklistQueryRankList(int code, String rankList) {
        log("ranklistQueryRankListCallback, code:" + code + ",result:" + rankList);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("result", rankList);
        // The rank list string is forwarded as-is under "result", the same key layout used by the
        // other three ranklist handlers.
        sendMapCallback("ranklistQueryRankListCallback", resultMap);
    }

    @Override
    public void onRanklistQueryRank(int code, String rank) {
        log("ranklistQueryRankCallback, code:" + code + ",result:" + rank);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("result", rank);
        sendMapCallback("ranklistQueryRankCallback", resultMap);
    }

    @Override
    public void onRanklistQueryUserRankList(int code, String rankList) {
        log("ranklistQueryUserRankListCallback, code:" + code + ",result:" + rankList);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("result", rankList);
        sendMapCallback("ranklistQueryUserRankListCallback", resultMap);
    }

    @Override
    public void onRanklistAddRankData(int code, String result) {
        log("ranklistAddRankDataCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("result", result);
        sendMapCallback("ranklistAddRankDataCallback", resultMap);
    }

    @Override
    public void onCopyToDcim(int copyState) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("status", copyState);
        // The copy state is sent under "status".
        sendMapCallback("copy2SystemDCIMCallback", resultMap);
    }

    @Override
    public void onStartRestoreStatic(List<Map<String, String>> staticsList) {
        // The list bypasses sendMapCallback and its null check. The payload is whatever Gson
        // produces for the list as given, which for a non-null list is a JSON array of
        // string-to-string objects.
        dispatchUnityCallback("startRestoreStaticCallback", new Gson().toJson(staticsList));
    }

    @Override
    public void onGetFailedOrdersByPlat(List<Map<String, String>> orderList) {
        // Same direct list serialization as onStartRestoreStatic, under its own message name.
        dispatchUnityCallback("getFailedOrdersByPlatCallback", new Gson().toJson(orderList));
    }

    @Override
    public void onLoginAppServer(int loginState, String userInfo) {
        log("loginAppServerCallback, code:" + loginState + ",userInfo:" + userInfo);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", loginState);
        resultMap.put("userInfo", userInfo);
        sendMapCallback("loginAppServerCallback", resultMap);
    }

    @Override
    public void onSetVideoButtonStatus(int status) {
        log("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("status", status);
        sendMapCallback("setVideoButtonStatus", resultMap);
    }

    @Override
    public void onShowGDPRInApp(boolean result) {
        // Only logs. Nothing reaches Unity, and the result argument is dropped.
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onGetFixOrdersByPlat(List<Map<String, String>> orderList) {
        // Same direct list serialization as the failed-orders handler, under
        // "getFixOrdersByPlatCallback".
        dispatchUnityCallback("getFixOrdersByPlatCallback", new Gson().toJson(orderList));
    }

    @Override
    public void onIsoCountryCode(String code) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", code);
        // The country code goes out under "result" in a message named
        // "OnlineIsoCountryCodeCallback".
        sendMapCallback("OnlineIsoCountryCodeCallback", resultMap);

    }

    @Override
    public void onGdprInAppWithParams(int type, int result, String isoCountryCode) {
        // Like onShowGDPRInApp, this only logs; none of the three arguments are forwarded.
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onCheckCertificationed(int certificationState) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", certificationState);
        // Uses the same "result" key layout as onCertification and onNeedCertification, each under
        // its own message name.
        sendMapCallback("checkCertificationedCallback", resultMap);
    }

    @Override
    public void onLocation(int code, String country, String isoCountryCode, String adminArea, String locality, double latitude, double longitude) {
        // The log labels match the payload keys, not the parameter names.
        log("locationCallback, code:" + code + ",country:" + country + ",state:" + isoCountryCode + ",city:" + adminArea + ",subLocality:" + locality + ",lat:" + latitude + ",lng:" + longitude);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("country", country);
        // The payload keys differ from the parameter names: isoCountryCode is sent as "state",
        // adminArea as "city" and locality as "subLocality".
        resultMap.put("state", isoCountryCode);
        resultMap.put("city", adminArea);
        resultMap.put("subLocality", locality);
        // The latitude and longitude doubles are autoboxed and written as JSON numbers under "lat"
        // and "lng".
        resultMap.put("lat", latitude);
        resultMap.put("lng", longitude);
        sendMapCallback("locationCallback", resultMap);
    }

    @Override
    public void onRedeemGetCode(String code, String msg) {
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> resultMap = new HashMap<>();
        // The code is a String here, so unlike the int codes elsewhere it reaches Unity as a JSON
        // string. The same holds for every redeem and exchange handler below.
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        sendMapCallback("redeemGetCodeCallback", resultMap);
    }

    @Override
    public void onRedeemVerifyCode(String code, String msg) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        sendMapCallback("redeemVerifyCodeCallback", resultMap);
    }

    @Override
    public void onRedeemOffCode(String code, String msg) {
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        sendMapCallback("redeemOffCodeCallback", resultMap);
    }

    @Override
    public void onRedeemGetAllInfo(String code, String msg) {
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        sendMapCallback("redeemGetAllInfoCallback", resultMap);
    }

    @Override
    public void onCheckSensitiveWord(String word) {
        log("checkSensitiveWordCallback---word:" + word);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("word", word);
        // The checked word is sent back under "word".
        sendMapCallback("checkSensitiveWordCallback", resultMap);
    }

    @Override
    public void onCheckTestMode(String code) {
        log("checkTestModeCallback---code:" + code);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        sendMapCallback("checkTestModeCallback", resultMap);
    }

    @Override
    public void onLocationByIp(String code, String ip) {
        log("locationByIpCallback---code:" + code + ",msg:" + ip);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        // The IP value is sent under "msg", matching the code-plus-msg shape of the neighbouring
        // handlers.
        resultMap.put("msg", ip);
        sendMapCallback("locationByIpCallback", resultMap);
    }

    @Override
    public void onExchangeCodeVerify(String code, String msg) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        sendMapCallback("exchangeCodeVerifyCallback", resultMap);
    }

    @Override
    public void onExchangeCodeConfirm(String code, String msg) {
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        sendMapCallback("exchangeCodeConfirmCallback", resultMap);
    }

    /**
     * Returns the same value whatever the key, fallback and flag are. The value getters that
     * follow likewise return fixed constants and ignore their arguments.
     */
    @Override
    public String getStringValue(String key, String fallback, short flag) {
        return "";
    }

    @Override
    public int getIntValue() {
        return 0;
    }

    @Override
    public int getDefaultValue() {
        return 0;
    }

    @Override
    public int getResultValue(int code) {
        return 0;
    }

    /**
     * Always reports enabled, regardless of any state.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * This handler and the empty-bodied ones below do nothing, so those events never produce a
     * Unity message.
     */
    @Override
    public void onIgnoredEvent() {

    }

    @Override
    public void onCodeResult(int code, String message) {

    }

    @Override
    public void onSkippedEvent() {

    }

    @Override
    public void onTypedResult(int type, int result, String message) {

    }

    @Override
    public void onTextNotice(String text) {

    }

    @Override
    public void onStatusText(int code, String message) {

    }

    @Override
    public void onTextResult(String text) {

    }

    @Override
    public void onUnusedEvent() {

    }

    @Override
    public void onNoOpEvent() {

    }

    @Override
    public void onResultText(int code, String message) {

    }

    @Override
    public void onTimedRecord(String name, String value, String extra, long time) {

    }

    @Override
    public void onStateInfo(int code, String message) {

    }

    @Override
    public void onUnhandledEvent() {

    }

    @Override
    public void onCodeInfo(int code, String message) {

    }

    @Override
    public void onKeyedStatus(String key, int status) {

    }

    @Override
    public void onIndexedResult(int index, int result, String message) {

    }

    /**
     * Returns 0 for every code and message.
     */
    @Override
    public int getStatusCode(int code, String message) {
        return 0;
    }
}
