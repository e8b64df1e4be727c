/*
 * Builds request beans for the payment server's order, reporting, query and verification
 * endpoints, and hands each to a network helper with a TypeToken for the response type and the
 * caller's callback. Every request except verification first picks a dbtId: from AttributionUtil
 * for AppType.SDK apps, otherwise the Umeng app key. Order creation and fix-order queries also
 * attach a user id from loadUserInfo. loadUserInfo reads an encrypted JSON UserInfo from
 * SharedPreferences, or creates and stores a tourist user when none can be read. Send, pay and
 * verify reports are started on the main activity's UI thread; the other requests call
 * PayNetHelper directly on the caller's thread.
 */
package com.weltaria.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConstantProvider;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.net.NetConfig;
import com.weltaria.common.utils.AttributionUtil;
import com.weltaria.common.utils.ChannelInfoHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.CryptUtil;
import com.weltaria.common.utils.GaidHelper;
import com.weltaria.common.utils.LocaleUtils;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.OaidUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;

import java.security.SecureRandom;

/**
 * Holds no fields. All shared state comes from the UserAppHelper, ChannelInfoHelper and NetConfig
 * singletons and from the user info stored in SharedPreferences.
 */
public class DbtPayApi {

    /**
     * 下单
     */
    public static void createOrder(Context context, String productId, String productName,
                                   String productDesc, float price, String payChannel, String ext, final DBTNetCallback<DBTPayNewOrderOut> callback) {
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---newOrder");

        final DBTPayNewOrderIn newOrderInfo = new DBTPayNewOrderIn();
        // The dbtId source depends on the app type. The same branch is repeated in each report and
        // query below, so a change to how the id is chosen must be made in every copy.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            newOrderInfo.setDbtId(AttributionUtil.getDbtId(UserAppHelper.curApp()));
        } else {
            newOrderInfo.setDbtId(UserAppHelper.getUmengAppKey());
        }
        newOrderInfo.setGameId(UserAppHelper.getGameId());
        newOrderInfo.setAppVer(UserAppHelper.getVersionName(
                UserAppHelper.curApp()));
        newOrderInfo.setPkg(UserAppHelper.curApp().getPackageName());
        newOrderInfo.setChnl(UserAppHelper.getAppChannel());
        newOrderInfo.setModel(UserAppHelper.getMode());
        // SDK_INT is the numeric API level, so the server receives a value such as "33" rather
        // than a release name.
        newOrderInfo.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        newOrderInfo.setDeviceId(UserAppHelper.getDeviceId(false));

        // The context is cast to Activity, so callers must pass an Activity; a plain application
        // Context throws ClassCastException here. On a fresh install this call also creates and
        // saves a tourist user, whose id is then reused by later orders and fix-order queries.
        UserInfo userInfo = loadUserInfo((Activity) context);
        newOrderInfo.setUserId(userInfo.userId);

        newOrderInfo.setLang(LocaleUtils.getInstance().getLang(UserAppHelper.curApp()));
        newOrderInfo.setProdId(productId);
        newOrderInfo.setProdName(productName);
        newOrderInfo.setBody(productDesc);
        newOrderInfo.setAmount(price);
        newOrderInfo.setPayChnl(payChannel);
        newOrderInfo.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        newOrderInfo.setAndroidId(UserAppHelper.getAndroidId());
        // Ext1 is always the static platform key from PayManagerCom, which leaves ext2 for the
        // caller's free-form ext value.
        newOrderInfo.setExt1(PayManagerCom.getPlatKeyStatic());
        newOrderInfo.setExt2(ext);
        newOrderInfo.setChnlFlag(ChannelInfoHelper.getInstance().getChnlFlag());
        newOrderInfo.setChnlCountry(ChannelInfoHelper.getInstance().getChnlCountry());
        newOrderInfo.setChnlAb(ChannelInfoHelper.getInstance().getChnlAb());
        newOrderInfo.setChnlAzb(ChannelInfoHelper.getInstance().getChnlAzb());
        newOrderInfo.setGaid(GaidHelper.getInstance().getGaid());
        newOrderInfo.setAfid(AttributionUtil.getAfId(context));
        newOrderInfo.setAfsource(AttributionUtil.getAfSource(context));
        newOrderInfo.setAfcampaign(AttributionUtil.getAfCampaign(context));
        newOrderInfo.setAfsite(AttributionUtil.getAfSite(context));
        newOrderInfo.setOaid(OaidUtil.getOaid());
        newOrderInfo.setAdid(CommonUtil.getAdzConfigAppId());
        newOrderInfo.setChnl2Flag(ChannelInfoHelper.getInstance().getChnl2Flag());

        // Sent with version "2.2" to the v2 newOrder path. The anonymous TypeToken subclass keeps
        // the generic DBTPayNewOrderOut type at runtime so the reply can be parsed into it.
        PayNetHelper.postWithVersion(newOrderInfo, getBaseUrl(), "/PayServer/pay/v2/newOrder.do",
                new TypeToken<DBTPayNewOrderOut>() {
                }.getType(), "2.2", "", callback);
    }

    /**
     * 上报测试设备
     */
    public static void reportTestDevice(DBTNetCallback<DBTNetResultBean> callback) {
        // Carries only app and device identity (dbtId, device id, version, package, oaid), with no
        // user or order data.
        DBTTestDeviceRequest testDeviceRequest = new DBTTestDeviceRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            testDeviceRequest.setDbtId(AttributionUtil.getDbtId(UserAppHelper.curApp()));
        } else {
            testDeviceRequest.setDbtId(UserAppHelper.getUmengAppKey());
        }
        testDeviceRequest.setDeviceId(UserAppHelper.getDeviceId(false));
        testDeviceRequest.setAppVer(UserAppHelper.getVersionName(
                UserAppHelper.curApp()));
        testDeviceRequest.setPkg(UserAppHelper.curApp().getPackageName());
        testDeviceRequest.setOaid(OaidUtil.getOaid());
        // Goes to getTestBaseUrl through postStat instead of going to the pay server URL from
        // getBaseUrl.
        PayNetHelper.postStat(testDeviceRequest, getTestBaseUrl(),
                "/DbtEventStatServ/testDeviceConf/reportAddTestDeviceNew",
                new TypeToken<DBTPayQryStatusOut>() {
                }.getType(), callback);
    }

    /**
     * 发货成功后上报结果
     */
    public static void reportSendStatus(String orderId, String status,
                                        String payPlatNum, String msg, String receipt,
                                        DBTNetCallback<DBTNetResultBean> callback) {
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---upSendStatus");
        final DBTPaySendResultIn updateSendStatusInfo = new DBTPaySendResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            updateSendStatusInfo.setDbtId(AttributionUtil.getDbtId(UserAppHelper.curApp()));
        } else {
            updateSendStatusInfo.setDbtId(UserAppHelper.getUmengAppKey());
        }
        updateSendStatusInfo.setAppId(UserAppHelper.getGameId());
        updateSendStatusInfo.setOrderNo(orderId);
        updateSendStatusInfo.setStatus(status);
        updateSendStatusInfo.setPlatOrderNo(payPlatNum);
        // Finish time is the current epoch milliseconds, turned into a decimal string by
        // concatenation.
        updateSendStatusInfo.setFinishDate(System.currentTimeMillis() + "");
        updateSendStatusInfo.setResMsg(msg);
        updateSendStatusInfo.setReceipt(receipt);

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(() -> PayReportClient.getInstance().report(updateSendStatusInfo,
                getBaseUrl(), "/PayServer/pay/upSendResultNew.do", new TypeToken<DBTNetResultBean>() {
                }.getType(), 10, callback));
    }

    /**
     * 支付结果上报
     */
    public static void reportPayStatus(String orderId, String status,
                                       String payPlatNum, String msg, String payReceipt, float price, String currency, String paySource, int quantity,
                                       DBTNetCallback<DBTNetResultBean> callback) {
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---upPayStatus");
        final DBTPayUpResultIn updatePayStatusInfo = new DBTPayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            updatePayStatusInfo.setDbtId(AttributionUtil.getDbtId(UserAppHelper.curApp()));
        } else {
            updatePayStatusInfo.setDbtId(UserAppHelper.getUmengAppKey());
        }
        updatePayStatusInfo.setOrderNo(orderId);
        updatePayStatusInfo.setPayStatus(status);
        updatePayStatusInfo.setPayDate(System.currentTimeMillis() + "");
        updatePayStatusInfo.setPlatOrderNo(payPlatNum);
        updatePayStatusInfo.setResMsg(msg);
        updatePayStatusInfo.setReceipt(payReceipt);
        updatePayStatusInfo.setAmount(price);
        updatePayStatusInfo.setCurrency(currency);
        // The parameter names differ from the bean fields here: quantity is stored as prodNum, and
        // paySource is stored as orderType.
        updatePayStatusInfo.setProdNum(quantity);
        updatePayStatusInfo.setOrderType(paySource);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(() -> PayReportClient.getInstance().report(updatePayStatusInfo,
                getBaseUrl(), "/PayServer/pay/upPayResultNew.do", new TypeToken<DBTNetResultBean>() {
                }.getType(), 10, callback));
    }

    /**
     * 上报重新发送发货状态结果
     */
    public static void reportResendResult(String orderId, String result, String error,
                                          DBTNetCallback<DBTNetResultBean> callback) {
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---upResendResult");
        // Uses DBTUpPayResultIn, a different bean from the DBTPayUpResultIn used for pay status.
        // Unlike the other reports, it is posted directly on the caller's thread.
        final DBTUpPayResultIn updateResendInfo = new DBTUpPayResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            updateResendInfo.setDbtId(AttributionUtil.getDbtId(UserAppHelper.curApp()));
        } else {
            updateResendInfo.setDbtId(UserAppHelper.getUmengAppKey());
        }
        updateResendInfo.setAppId(UserAppHelper.getGameId());
        updateResendInfo.setOrderNo(orderId);
        updateResendInfo.setResult(result);
        updateResendInfo.setFailMsg(error);
        PayNetHelper.post(updateResendInfo, getBaseUrl(), "/PayServer/pay/upResendResult.do",
                new TypeToken<DBTNetResultBean>() {
                }.getType(), callback);
    }

    /**
     * 查询补单
     */
    public static void queryFixOrder(Context context, DBTNetCallback<DBTPayQryFixOrderOut> callback) {
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---queryFixOrder");
        final DBTPayQueryFixOrderIn queryFixOrderInfo = new DBTPayQueryFixOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            queryFixOrderInfo.setDbtId(AttributionUtil.getDbtId(UserAppHelper.curApp()));
        } else {
            queryFixOrderInfo.setDbtId(UserAppHelper.getUmengAppKey());
        }
        queryFixOrderInfo.setAppId(UserAppHelper.getGameId());
        queryFixOrderInfo.setChnl(UserAppHelper.getAppChannel());
        queryFixOrderInfo.setPkg(UserAppHelper.curApp().getPackageName());
        queryFixOrderInfo.setAppVer(UserAppHelper.getVersionName(
                UserAppHelper.curApp()));

        queryFixOrderInfo.setDeviceId(UserAppHelper.getDeviceId(false));

        // The same Activity cast and tourist-user fallback as in createOrder apply, so both
        // requests report the same stored user id.
        UserInfo userInfo = loadUserInfo((Activity) context);
        queryFixOrderInfo.setUserId(userInfo.userId);

        PayNetHelper.post(queryFixOrderInfo, getBaseUrl(), "/PayServer/pay/qryFixOrder.do",
                new TypeToken<DBTPayQryFixOrderOut>() {
                }.getType(), callback);
    }

    /**
     * 查询支付状态
     */
    public static void queryPayStatus(String orderIds, DBTNetCallback<DBTPayQryStatusOut> callback) {
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---qryPayStatus");
        final DBTPayQryStatusIn queryStatusInfo = new DBTPayQryStatusIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            queryStatusInfo.setDbtId(AttributionUtil.getDbtId(UserAppHelper.curApp()));
        } else {
            queryStatusInfo.setDbtId(UserAppHelper.getUmengAppKey());
        }
        queryStatusInfo.setAppId(UserAppHelper.getGameId());
        // All order numbers travel in one string in whatever format the caller built; no splitting
        // or joining happens here.
        queryStatusInfo.setOrderNos(orderIds);
        PayNetHelper.post(queryStatusInfo, getBaseUrl(), "/PayServer/pay/qryOrderStatus.do",
                new TypeToken<DBTPayQryStatusOut>() {
                }.getType(), callback);
    }

    /**
     * 创建guest user
     */
    private static UserInfo createTouristUser(Activity act) {
        UserInfo userInfo = new UserInfo();
        // nextDouble lies in [0, 1), so mathRandom * 9 + 1 lies in [1, 10). Multiplying by 100000
        // and truncating gives a six-digit code from 100000 to 999999. For example, 0.5 gives (4.5
        // + 1) * 100000 = 550000.
        double mathRandom = new SecureRandom().nextDouble();
        int randomCode = (int) ((mathRandom * 9 + 1) * 100000);
        // The id joins the device id and the code with a hyphen, e.g. "<deviceId>-550000". Two
        // tourists created on the same device therefore differ only in the code.
        userInfo.userId = UserAppHelper.getDeviceId(false)+ "-" + randomCode;
        userInfo.nickName = "";
        userInfo.userName = "";
        userInfo.type = UserInfo.UserType.TOURIST;
        // Saved immediately, so the next loadUserInfo returns this same id instead of creating
        // another tourist.
        saveUserInfo(act, userInfo);
        return userInfo;
    }

    /**
     * 加载user信息
     */
    private static UserInfo loadUserInfo(Activity act) {
        // A missing entry comes back as the empty default, which leads to the else branch and a
        // new tourist user.
        String userinfoJson = SharedPreferencesUtil.getInstance().getString(act, "login_user_info", "");
        UserInfo userInfo;
        if (!TextUtils.isEmpty(userinfoJson)) {
            try {
                // The stored value must be decrypted before Gson can parse it. Any exception from
                // decryption or parsing replaces the stored user with a new tourist, so a corrupt
                // entry silently changes the user id.
                userinfoJson = CryptUtil.decrypt(userinfoJson, "", "0000000000000000");
                userInfo = new Gson().fromJson(userinfoJson, UserInfo.class);
            } catch (Exception e) {
                userInfo = createTouristUser(act);
            }
        } else {
            userInfo = createTouristUser(act);
        }
        return userInfo;
    }

    /**
     * 保存user信息
     */
    private static void saveUserInfo(Activity act, UserInfo user) {
        // A null user is still written, as the encryption of an empty string, rather than removing
        // the key.
        String userInfoJson = "";
        if (null != user) {
            userInfoJson = new Gson().toJson(user);
        }
        // Must use the same CryptUtil arguments as loadUserInfo, or every later load fails and
        // creates a new tourist user.
        userInfoJson = CryptUtil.encrypt(userInfoJson, "", "0000000000000000");
        SharedPreferencesUtil.getInstance().setString(act, "login_user_info", userInfoJson);
    }

    /**
     * 验证订单
     *
     * @param chnl        支付来源，为空时直接传入ClientId和ClientSecret
     * @param orderNo     订单号
     * @param payPlatNum  支付平台订单号
     * @param productId   商品ID
     * @param quantity    数量
     * @param orderType   订单类型
     * @param credentials 订单凭证
     */
    public static void verifyOrder(String chnl, String orderNo, String payPlatNum, String productId, int orderType,
                                   String credentials, int quantity,
                                   DBTVerifyNetCallback<DBTNetResultBean> callback) {
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---verifyOrder");
        // Unlike the other requests, this one sets no dbtId or app id. It identifies the app by
        // package name and by the group from NetConfig.
        final DBTVerifyOrderIn verifyInfo = new DBTVerifyOrderIn();
        verifyInfo.setChnl(chnl);
        verifyInfo.setOrderNo(orderNo);
        verifyInfo.setPlatOrderNo(payPlatNum);
        verifyInfo.setQuantity(quantity);
        verifyInfo.setProductId(productId);
        verifyInfo.setOrderType(orderType);
        verifyInfo.setCredentials(credentials);
        verifyInfo.setPkgName(UserAppHelper.curApp().getPackageName());
        verifyInfo.setGroup(NetConfig.getInstance().getGroup());
        // Only when chnl is empty are the client id and secret read through
        // ConstantProvider.getPayString and added to the request. Otherwise both fields stay
        // unset.
        if ("".equals(chnl)) {
            String clientId = ConstantProvider.getPayString("", "", "");
            String clientSecret = ConstantProvider.getPayString("HUAWEI_APP_SECRET", "huawei_pay_rsa_private", "HUAWEI_APP_SECRET");
            verifyInfo.setClientId(clientId);
            verifyInfo.setClientSecret(clientSecret);
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(() -> PayVerifyClient.getInstance().verify(verifyInfo,
                getBaseUrl(), "/PayServer/payAuth/OrderToVerify", new TypeToken<DBTNetResultBean>() {
                }.getType(), 10, callback));

    }

    public static String getBaseUrl() {
        // Looked up under the "pay" key on every call and logged each time. Every pay endpoint
        // path in this class is paired with this value.
        String url = NetConfig.getInstance().getServerUrl("pay");
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---getBaseUrl:" + url);
        return url;
    }

    public static String getTestBaseUrl() {
        // Returns whatever decryptText yields, which is null when decoding throws. The result is
        // logged and handed to reportTestDevice as is.
        String url = decryptText("");
        LogUtil.log("DBT-PayManagerCom", "DBTPayUtil---getTestBaseUrl:" + url);
        return url;
    }

    /**
     * 解密url 脱敏
     */
    public static String decryptText(String encryptedText) {
        try {
            // The input is reversed first, then decoded by CryptUtil.decode, and the bytes are
            // read as UTF-8. Both steps are required, in this order.
            encryptedText = CommonUtil.getReverseString(encryptedText);
            return new String(CryptUtil.decode(encryptedText), "UTF-8");
        } catch (Exception e) {
            // 解密失败时返回null
        }
        // Reached only when an exception was caught, so null signals a failed decode; callers must
        // handle it.
        return null;
    }


}
