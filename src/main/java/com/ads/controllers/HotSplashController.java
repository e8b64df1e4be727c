/*
 * Runs the hot (resume-time) splash ad slot. Adapters are built reflectively with the caller's
 * container view and load through the shared BaseAdController. show() reports a request and
 * displays a cached ad. When nothing can be displayed it calls onCloseAd, so the caller treats
 * every outcome as a finished splash. Each close also requests the next ad into the cache.
 */
package com.ads.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.AdsAdapter;
import com.jh.adapters.HotSplashAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

import config.AdInfo;
import config.HotSplashConfig;

import listener.HotSplashAdapterListener;
import listener.HotSplashCallback;

import manager.AdsManager;

public class HotSplashController extends BaseAdController implements HotSplashAdapterListener {

    public String TAG = "DAUHotSplashController";
    public Context ctx;
    public HotSplashCallback callbackListener;   //广告的监听回调
    /**
     * Passed to every adapter constructor as the view the splash renders into.
     */
    public ViewGroup container;

    public HotSplashController(ViewGroup viewGroup, HotSplashConfig adConfig, Context context, HotSplashCallback listener) {
        config = adConfig;
        ctx = context;
        callbackListener = listener;
        container = viewGroup;

        // The reported ad type is "HotSplash", but adapter classes are looked up under the
        // separate key "hotSplash".
        AdType = "HotSplash";
        config.AdType = "HotSplash";
        adapters = (List) AdsManager.getInstance().getAdapterClass().get("hotSplash");
        super.init(context);
        initBid(context);
    }


    @Override
    public AdsAdapter newDAUAdsAdapter(Class<?> adapterClass, AdInfo info) {
        try {
            // Adapters must declare a public (ViewGroup, Context, HotSplashConfig, AdInfo,
            // HotSplashAdapterListener) constructor. Any failure returns null.
            Constructor<?> con = adapterClass.getConstructor(ViewGroup.class, Context.class, HotSplashConfig.class, AdInfo.class, HotSplashAdapterListener.class);
            HotSplashAdapter adapter = (HotSplashAdapter) con.newInstance(container, ctx, config, info, this);

            return adapter;
        } catch (Exception e) {
            log("cannot make " + adapterClass.getName() + ": " + e);
        }
        return null;
    }

    @Override
    public void onBidPrice(HotSplashAdapter adapter) {
        super.onAdBidPrice(adapter);
    }

    /**
     * 对每一个广告平台的回调加以统计处理
     *
     * @param Adapter 广告平台的实现
     */
    @Override
    public void onReceiveAdSuccess(HotSplashAdapter Adapter) {
        super.onAdLoaded(Adapter);

        callbackListener.onReceiveAdSuccess();

    }

    @Override
    public void onReceiveAdFailed(HotSplashAdapter Adapter, String msg) {
        super.onAdFailedToLoad(Adapter, msg);
        // Unlike the native-over slot, load failures are forwarded to the caller together with the
        // adapter's message.
        callbackListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onClickAd(HotSplashAdapter Adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(HotSplashAdapter Adapter) {
        callbackListener.onCloseAd();
        // After the caller is told, the base class clears the showing state, and then a reload
        // refills the cache for the next resume.
        super.onAdClosed(Adapter);
        //开屏广告关闭后，重新请求下一个缓存
        requestAdapters();
    }

    @Override
    public void onShowAd(HotSplashAdapter Adapter) {
        if (mHandler != null) {
            // Cancels the display timeout posted when show() succeeded, since the adapter
            // confirmed the ad is visible.
            mHandler.removeCallbacks(TimeShowRunnable);
        }

        callbackListener.onShowAd();
        reportHotSplashBack();
    }

    public void remove() {
    }

    public void reportHotSplashRequest() {

        if (config == null) {

            return;
        }

        super.reportPlatformRequest();

    }

    public void reportHotSplashBack() {

        if (config == null) {

            return;
        }

        super.reportPlatformBack();

    }

    /**
     * Each path that cannot display calls onCloseAd instead of an error callback: missing config,
     * no loaded ad, or a failed show. The caller can then continue past the splash.
     */
    public void show() {
        if (config == null) {
            callbackListener.onCloseAd();
        } else {
            // The request is reported before the loaded check, so unfilled attempts are counted
            // too.
            reportHotSplashRequest();
            if (isLoaded()) {
                super.show(new ShowCallback() {
                    @Override
                    public void onAdSuccessShow() {
                        mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                    }

                    @Override
                    public void onAdFailedToShow(String arg) {
                        callbackListener.onCloseAd();
                    }
                });
            } else {
                callbackListener.onCloseAd();
            }
        }
    }

    private void log(String msg) {
    }
}
