/*
 * Caches a Chartboost interstitial for the location in adIdVals and shows it, passing the
 * manager's events to the native-over listener. A request registers this adapter with
 * ChartboostAdsManager. It then caches at once if the SDK is ready, or otherwise after initSDK
 * calls onInitSucceed. Cached, failed, clicked, displayed and closed events map to the notify
 * methods; a completed video is ignored.
 */
package com.jh.adapters;

import android.content.Context;

import com.chartboost.sdk.Chartboost;

import config.AdConfig;
import config.AdInfo;
import listener.AdapterListener;

/**
 * Native-over on Chartboost (platform 645): an interstitial of the location in adIdVals.
 */
public class ChartboostNativeOverAdapter extends NativeOverAdapter
        implements ChartboostAdsManager.InitListener, ChartboostAdsManager.AdListener {
    public static final int ADPLAT_ID = 645;

    public ChartboostNativeOverAdapter(Context context, AdConfig config, AdInfo info, AdapterListener listener) {
        super(context, config, info, listener);
    }

    @Override
    public boolean startRequestAd() {
        String location = adPlatConfig.adIdVals;
        // ChartboostAdsManager keys the "default" location's interstitials as "default1".
        ChartboostAdsManager.getInstance().addListener(this, "default".equals(location) ? location + "1" : location);
        if (ChartboostAdsManager.getInstance().isInit()) {
            // The cache call uses the plain location; only the listener key gets the suffix.
            Chartboost.cacheInterstitial(location);
        } else {
            ChartboostAdsManager.getInstance().initSDK(this);
        }
        return true;
    }

    @Override
    public void onInitSucceed() {
        Chartboost.cacheInterstitial(adPlatConfig.adIdVals);
    }

    @Override
    public boolean startShowAd() {
        // A show needs Chartboost to hold a cached interstitial for this location; without one,
        // the caller gets false.
        if (!Chartboost.hasInterstitial(adPlatConfig.adIdVals)) {
            return false;
        }
        Chartboost.showInterstitial(adPlatConfig.adIdVals);
        return true;
    }

    @Override
    public void onCached(String location) {
        notifyRequestAdSuccess();
    }

    @Override
    public void onFailed(String location, String error) {
        notifyRequestAdFail(error);
    }

    @Override
    public void onClicked(String location) {
        notifyClickAd();
    }

    @Override
    public void onVideoComplete(String location) {
    }

    @Override
    public void onDisPlay(String location) {
        notifyShowAd();
    }

    @Override
    public void onClosed(String location) {
        notifyCloseAd();
    }
}
