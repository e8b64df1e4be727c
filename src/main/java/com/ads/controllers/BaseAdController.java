package com.ads.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.adapters.AdsAdapter;
import com.jh.utils.DebugLogger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import config.AdConfigBase;
import config.AdInfo;

/**
 * Runs one adapter for each platform of an ad type's config: loads them, and shows a loaded one.
 */
public abstract class BaseAdController {
    public String AdType;
    protected AdConfigBase config;
    /** Adapter classes of this ad type; each declares its platform id as ADPLAT_ID. */
    protected List<Class<?>> adapters;
    protected Handler mHandler;
    /** The adapter whose ad is on screen, or is being shown. */
    protected AdsAdapter mShowAdapter;
    private final List<AdsAdapter> adsAdapters = new ArrayList<>();
    private final Set<AdsAdapter> loadedAdapters = new LinkedHashSet<>();

    public interface ShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String msg);
    }

    /**
     * Posted when a show starts: frees a show that its adapter never confirmed.
     */
    protected final Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            log("show not confirmed in time");
            mShowAdapter = null;
        }
    };

    public abstract AdsAdapter newDAUAdsAdapter(Class<?> adapterClass, AdInfo info);

    public void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        for (AdInfo info : config.adPlatDistribConfigs) {
            Class<?> adapterClass = adapterClassOf(info.platId);
            AdsAdapter adapter = adapterClass == null ? null : newDAUAdsAdapter(adapterClass, info);
            if (adapter != null) {
                adsAdapters.add(adapter);
            }
        }
    }

    private Class<?> adapterClassOf(int platId) {
        for (Class<?> adapterClass : adapters) {
            try {
                if (adapterClass.getField("ADPLAT_ID").getInt(null) == platId) {
                    return adapterClass;
                }
            } catch (ReflectiveOperationException e) {
                log("no ADPLAT_ID in " + adapterClass.getName());
            }
        }
        return null;
    }

    /**
     * Asks the adapters for their first ads, and so for their bids.
     */
    public void initBid(Context context) {
        requestAdapters();
    }

    public void reSetConfig(AdConfigBase adConfig) {
        config = adConfig;
    }

    /**
     * Asks each adapter that has no ad loaded or on screen to load one.
     */
    public void requestAdapters() {
        for (AdsAdapter adapter : adsAdapters) {
            if (!loadedAdapters.contains(adapter) && adapter != mShowAdapter) {
                adapter.startRequestAd();
            }
        }
    }

    protected void onAdLoaded(AdsAdapter adapter) {
        loadedAdapters.add(adapter);
    }

    protected void onAdFailedToLoad(AdsAdapter adapter, String msg) {
        log(adapter.adPlatConfig.platId + " failed to load: " + msg);
        loadedAdapters.remove(adapter);
    }

    /**
     * A bid comes with a loaded ad, at the adapter's price.
     */
    protected void onAdBidPrice(AdsAdapter adapter) {
        loadedAdapters.add(adapter);
    }

    protected void onAdClosed(AdsAdapter adapter) {
        if (mShowAdapter == adapter) {
            mShowAdapter = null;
        }
    }

    public boolean isLoaded() {
        return !loadedAdapters.isEmpty();
    }

    /**
     * Shows the loaded ad with the best bid.
     */
    protected void show(ShowCallback callback) {
        AdsAdapter best = null;
        for (AdsAdapter adapter : loadedAdapters) {
            if (best == null || adapter.getBidPrice() > best.getBidPrice()) {
                best = adapter;
            }
        }
        if (best == null) {
            callback.onAdFailedToShow("no ad loaded");
            return;
        }
        loadedAdapters.remove(best);
        mShowAdapter = best;
        if (best.startShowAd()) {
            callback.onAdSuccessShow();
        } else {
            mShowAdapter = null;
            callback.onAdFailedToShow(best.adPlatConfig.platId + " could not show");
        }
    }

    public int getShowOutTime() {
        return config.showTimeOut;
    }

    protected void reportPlatformRequest() {
        log(AdType + " show requested");
    }

    protected void reportPlatformBack() {
        log(AdType + " shown by " + (mShowAdapter == null ? "none" : mShowAdapter.adPlatConfig.platId));
    }

    public void close() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        for (AdsAdapter adapter : adsAdapters) {
            adapter.onFinishClearCache();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    private void log(String msg) {
        DebugLogger.LogDByDebug("BaseAdController " + msg);
    }
}
