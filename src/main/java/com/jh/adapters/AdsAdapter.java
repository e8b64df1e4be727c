package com.jh.adapters;

import android.content.Context;

import config.AdConfigBase;
import config.AdInfo;

/**
 * One ad platform serving one ad type: loads an ad and shows it.
 */
public abstract class AdsAdapter {
    public Context ctx;
    public AdConfigBase adzConfig;
    public AdInfo adPlatConfig;
    protected double bidPrice;

    protected AdsAdapter(Context context, AdConfigBase config, AdInfo info) {
        ctx = context;
        adzConfig = config;
        adPlatConfig = info;
    }

    public abstract boolean startRequestAd();

    /**
     * Starts showing the loaded ad; false when there is none to show.
     */
    public abstract boolean startShowAd();

    public double getBidPrice() {
        return bidPrice;
    }

    public void onFinishClearCache() {
    }
}
