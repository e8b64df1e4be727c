/*
 * Exposes static entry points for game code to create, load, place, show, hide and remove feed ad
 * widgets. Each logs a tag and forwards its arguments unchanged to the FeedAdsManager singleton,
 * returning the manager's result where there is one. Widgets are identified by the int that
 * createAdsWidget returns and the other methods take as adsViewId. The lone instance method, init,
 * is reached through a lazily created singleton and passes the activity and frame layout to the
 * manager. The class also declares nativeExecuteLoadAdsCallback, implemented in native code.
 */
package com.common.game.feed;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.weltaria.common.UserApp;

import feedads.FeedAdsManager;

@Keep
public class C2dxAdsViewHelper {
    private static final String TAG = "Feed-C2dxAdsViewHelper";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile C2dxAdsViewHelper instance;

    public static C2dxAdsViewHelper getInstance() {
        // The unlocked first check skips synchronization once the instance exists. The second
        // check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (C2dxAdsViewHelper.class) {
                if (instance == null) {
                    instance = new C2dxAdsViewHelper();
                }
            }
        }
        return instance;
    }

    public static int createAdsWidget() {
        UserApp.LogD(TAG, "游戏调用：createAdsWidget");
        return FeedAdsManager.getInstance().createAdsWidget();
    }

    public static void removeAdsWidget(int adsViewId) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        FeedAdsManager.getInstance().removeAdsWidget(adsViewId);
    }

    public static boolean loadAds(int adsViewId, int type, int count) {
        UserApp.LogD(TAG, "游戏调用：loadAds");
        return FeedAdsManager.getInstance().loadAds(adsViewId, type, count);
    }

    /**
     * The six int arrays are passed through as they are; any length or matching rules between them
     * belong to FeedAdsManager.
     */
    public static int showAdsStatic(int adsViewId, int taskId, int[] adsSize, int[] weightArray, int[] countArray, int[] intervalTimeArray, int[] modeArray, int[] typeArray) {
        UserApp.LogD(TAG, "游戏调用 showAdsStatic");
        return FeedAdsManager.getInstance().showAdsStatic(adsViewId, taskId, adsSize, weightArray, countArray, intervalTimeArray, modeArray, typeArray);
    }

    public static int getAdsStatusStatic(int adsViewId, int taskId) {
        UserApp.LogD(TAG, "游戏调用 getAdsStatusStatic");
        return FeedAdsManager.getInstance().getAdsStatus(adsViewId, taskId);
    }

    public static void setAdsVisibleStatic(int adsViewId, boolean isVisible) {
        UserApp.LogD(TAG, "游戏调用 setAdsVisibleStatic");
        FeedAdsManager.getInstance().setAdsVisibleStatic(adsViewId, isVisible);
    }

    public static void removeAdsWidgetStatic(int adsViewId) {
        UserApp.LogD(TAG, "游戏调用 removeAdsWidgetStatic");
        FeedAdsManager.getInstance().removeAdsWidgetStatic(adsViewId);
    }
    //显示广告
    public static void showAds(int adsViewId, int type, int count) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        FeedAdsManager.getInstance().showAds(adsViewId, type, count);
    }

    //隐藏或者显示广告
    public static void setAdsVisible(int adsViewId, boolean isVisible) {
        UserApp.LogD(TAG, "游戏调用：setAdsVisible");
        FeedAdsManager.getInstance().setAdsVisible(adsViewId, isVisible);
    }

    //设置位置
    public static void setAdsWidgetRect(int adsViewId, int x, int y,int width,int height) {
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRect");
        FeedAdsManager.getInstance().setAdsWidgetRect(adsViewId,x,y,width,height);
    }

    // 设置自定义大图广告的颜色
    public static void setBigAdsViewColor(int adsViewId,String bgColor,int btnBgColor, int btnTextColor, int styleFlag){
        UserApp.LogD(TAG, "游戏调用：setBigAdsViewColor");
        FeedAdsManager.getInstance().setBigAdsViewColor(adsViewId, bgColor, btnBgColor, btnTextColor, styleFlag);
    }

    // 设置位置（新）
    public static void setAdsWidgetRectNew(int adsViewId,String flag,int width,int height, int x, int y) {
        // Argument order differs from setAdsWidgetRect: a flag string comes first, then width and
        // height before x and y.
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRectNew");
        FeedAdsManager.getInstance().setAdsWidgetRectNew(adsViewId,flag,width,height,x,y);
    }

    public static int loadAdsNew(int adsViewId, int type, int count) {
        UserApp.LogD(TAG, "游戏调用：loadAdsNew");
        // Unlike loadAds, this returns an int rather than a boolean, forwarded as FeedAdsManager
        // gives it.
        return FeedAdsManager.getInstance().loadAdsNew(adsViewId,type,count);
    }

    // 广告加载完成后通知游戏
    public static native void nativeExecuteLoadAdsCallback(int adsID,boolean result);

    //初始化
    public void init(Activity appActivity, FrameLayout mFrameLayout) {
        UserApp.LogD(TAG, " init");
        FeedAdsManager.getInstance().init(appActivity, mFrameLayout);
    }
}
