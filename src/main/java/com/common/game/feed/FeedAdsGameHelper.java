/*
 * Gives game code static calls into the FeedAdsManager singleton for setting up, requesting,
 * checking and removing feed ads. Every argument is passed through and the manager's result is
 * returned unchanged. Only the two game-over methods log.
 */
package com.common.game.feed;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.weltaria.common.UserApp;

import feedads.FeedAdsManager;

/**
 * 供游戏调用的信息流广告静态方法
 **/
@Keep
public class FeedAdsGameHelper {
    //初始化豆腐块广告位、大图广告位
    public static void initGameOverBigAdsStatic() {
        UserApp.LogD("Feed", "initGameOverBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedAdsManager.getInstance().initGameOverBigAdsStatic();
    }

    //请求豆腐块广告位、大图广告位
    public static void requestGameOverBigAdsStatic() {
        UserApp.LogD("Feed", "requestBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedAdsManager.getInstance().requestGameOverBigAdsStatic();
    }

    public static int canLoadAdsDataStatic(int adsType, int radioFactor) {
        return FeedAdsManager.getInstance().canLoadAdsDataStatic(adsType,radioFactor);
    }

    public static void initFeedAdsStatic(int adsType, int adCount) {
        FeedAdsManager.getInstance().initFeedAdsStatic(adsType, adCount);
    }

    /**
     * The caller supplies the ViewGroup the ad sits in, and it is forwarded without a null check.
     */
    public static void removeAdsStatic(int adsViewId, int adsType, ViewGroup viewGroup) {
        FeedAdsManager.getInstance().removeAdsStatic(adsViewId, adsType, viewGroup);
    }
}
