/*
 * Declares, as abstract methods, the events a game's callback object must handle, plus a few value
 * queries; a concrete subclass has to implement every one. The event methods return void, so
 * nothing flows back to the sender. getStringValue, getIntValue, getDefaultValue, getResultValue,
 * isEnabled and getStatusCode are the members whose answers go back to their caller. log is the
 * only concrete method.
 */
package com.weltaria.game.callback;

import com.weltaria.common.UserAppHelper;

import java.util.List;
import java.util.Map;

/**
 * The events the SDK sends to a Unity game.
 */
public abstract class GameCallback {

    /**
     * Subclasses can use this so that all their lines share the "DBT-GameCallback" tag through
     * UserAppHelper.LogD.
     */
    public void log(String msg) {
        UserAppHelper.LogD("DBT-GameCallback", msg);
    }

    /**
     * Every order field arrives as a String except finishDate, which is a long; originJsonString
     * is passed on as a single string.
     */
    public abstract void onPayFinished(String orderID, String productName, String price, String currency, long finishDate, String originJsonString);

    public abstract void onPayFailed(String orderId, String erroMsg);

    public abstract void onPlatSucceed(String purchaseOrderId, String payAttachment);

    public abstract void onStartNewOrder(String orderId);

    public abstract void onSubscriptionResult(String pProductID, int iStatue, String expiresDate);

    public abstract void onVideoShow(int videoFlag);

    public abstract void onVideoPlayComplete(int videoFlag, long extra);

    public abstract void onVideoPlayError(int videoFlag);

    public abstract void onShowPhotoCameraAuthorization(int type, int result);

    public abstract void onCameraAlbumPermission(boolean permission);

    public abstract void onInterstitialResult(int result);

    public abstract void onInterstitialClose();

    public abstract void onScreenSizeChanged(int w, int h);

    public abstract void onLogin(int loginState, String userInfo);

    public abstract void onRequestGameOverBigAds(int res);

    public abstract void onGameServiceUserInfo(int loginState, String userInfo);

    public abstract void onShareAppPlatform(int shareState);

    public abstract void onRateApp();

    public abstract void onNeedCertification(int result);

    public abstract void onCertification(int certificationState);

    public abstract void onImagePicked(String path);

    public abstract void onQrCodeCreated(String path);

    public abstract void onLoginGetUserDataWithUserId(int loginState, String userId, String key, String userData);

    public abstract void onLoginGetUserData(int loginState, String userId, String userData);

    public abstract void onLoginUploadUserData(int loginState, String userId);

    public abstract void onRanklistQueryRankList(int code, String rankList);

    public abstract void onRanklistQueryRank(int code, String rank);

    public abstract void onRanklistQueryUserRankList(int code, String rankList);

    public abstract void onRanklistAddRankData(int code, String result);

    public abstract void onCopyToDcim(int copyState);

    /**
     * Each list element is a String-to-String map; onGetFailedOrdersByPlat and
     * onGetFixOrdersByPlat take the same shape.
     */
    public abstract void onStartRestoreStatic(List<Map<String, String>> staticsList);

    public abstract void onGetFailedOrdersByPlat(List<Map<String, String>> orderList);

    public abstract void onLoginAppServer(int loginState, String userInfo);

    public abstract void onSetVideoButtonStatus(int status);

    public abstract void onShowGDPRInApp(boolean result);

    public abstract void onGetFixOrdersByPlat(List<Map<String, String>> orderList);

    public abstract void onIsoCountryCode(String code);

    public abstract void onGdprInAppWithParams(int type, int result, String isoCountryCode);

    public abstract void onCheckCertificationed(int certificationState);

    /**
     * The numeric code, the place names as strings and the coordinates as doubles all arrive in
     * one call.
     */
    public abstract void onLocation(int code, String country, String isoCountryCode, String adminArea, String locality, double latitude, double longitude);

    public abstract void onRedeemGetCode(String code, String msg);

    public abstract void onRedeemVerifyCode(String code, String msg);

    public abstract void onRedeemOffCode(String code, String msg);

    public abstract void onRedeemGetAllInfo(String code, String msg);

    public abstract void onCheckSensitiveWord(String word);

    public abstract void onCheckTestMode(String code);

    public abstract void onLocationByIp(String code, String ip);

    public abstract void onExchangeCodeVerify(String code, String msg);

    public abstract void onExchangeCodeConfirm(String code, String msg);

    /**
     * The caller gets back whatever the subclass returns; how fallback and flag are used is left
     * to the subclass.
     */
    public abstract String getStringValue(String key, String fallback, short flag);

    public abstract int getIntValue();

    public abstract int getDefaultValue();

    public abstract int getResultValue(int code);

    public abstract boolean isEnabled();

    /**
     * This and the other no-argument events tell a subclass only that the event happened.
     */
    public abstract void onIgnoredEvent();

    public abstract void onCodeResult(int code, String message);

    public abstract void onSkippedEvent();

    public abstract void onTypedResult(int type, int result, String message);

    public abstract void onTextNotice(String text);

    public abstract void onStatusText(int code, String message);

    public abstract void onTextResult(String text);

    public abstract void onUnusedEvent();

    public abstract void onNoOpEvent();

    public abstract void onResultText(int code, String message);

    public abstract void onTimedRecord(String name, String value, String extra, long time);

    public abstract void onStateInfo(int code, String message);

    public abstract void onUnhandledEvent();

    public abstract void onCodeInfo(int code, String message);

    public abstract void onKeyedStatus(String key, int status);

    public abstract void onIndexedResult(int index, int result, String message);

    public abstract int getStatusCode(int code, String message);
}
