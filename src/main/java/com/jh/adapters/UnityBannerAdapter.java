/*
 * Loads a 320x50 Unity Ads banner and reports its click, failure and load events through the
 * BannerAdapter base class. startRequestAd reads a game id and placement id from the config,
 * initializes Unity through UnityAdsInitManager, and only then creates and loads the BannerView.
 * The shared listener ignores a banner that loads after a timeout or into a finishing activity.
 * requestTimeOut calls finish, and onFinishClearCache destroys the view and drops the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.BannerAdapterListener;
import com.jh.utils.DebugLogger;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBannerAdapter extends BannerAdapter {
    /**
     * Platform id for this adapter.
     */
    public static final int ADPLAT_ID = 642;
    private BannerView mBannerView;
    private String placementId = null;
    /**
     * Shared by every banner this adapter creates; nulled in onFinishClearCache.
     */
    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {
        @Override
        public void onBannerClick(BannerView bannerView) {
            log("onUnityBannerClick :");
            // Both a click and leaving the application are reported as a click.
            notifyClickAd();
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            log("onUnityBannerUnloaded :");
            notifyRequestAdFail(bannerErrorInfo.errorMessage);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            log("onBannerLeftApplication :");
            notifyClickAd();
        }

        @Override
        public void onBannerLoaded(BannerView bannerView) {
            // A load that arrives after the timeout is neither reported nor shown.
            if (isTimeOut) {
                return;
            }
            // ctx is cast to Activity, so it must be one; a finishing activity gets no banner.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onUnityBannerLoaded 请求成功:");
            // Success is reported before the view is added to the layout.
            notifyRequestAdSuccess();
            addAdView(bannerView);
        }
    };

    public UnityBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, BannerAdapterListener adapterListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adapterListener);
    }

    private void log(String content) {
        DebugLogger.LogDByDebug(adPlatConfig.platId + "------Unity Banner " + content);
    }

    @Override
    public boolean startRequestAd() {
        // expected format: "<gameId>,<placementId>"
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // Example: "g1,p9" gives gameId "g1" and placementId "p9"; extra parts are ignored, and
        // "g1" alone returns false without a request.
        if (adIdVals.length >= 2) {
            String gameId = adIdVals[0];
            placementId = adIdVals[1];
            // The banner is only created when initialize returns true; otherwise the method
            // returns false.
            boolean initSuccess = UnityAdsInitManager.getInstance().initialize((Activity) ctx, gameId,placementId);
            if (initSuccess) {
                log("广告开始请求 placementId:" + placementId);
                // Banner size is fixed at 320x50.
                mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
                mBannerView.setListener(mUnityBannerListener);
                mBannerView.load();
                return true;
            }
        }
        // False tells the caller no request was started.
        return false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // A finishing activity is the usual case here: its banner view is destroyed too.
        if (ctx == null) {
            // With no context, the banner view is not destroyed.
            return;
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }

        if (mUnityBannerListener != null) {
            mUnityBannerListener = null;
        }
    }
}
