/*
 * Gives hot splash adapters a container view and notify methods that forward each event, with this
 * adapter, to the HotSplashAdapterListener. notifyBidPrice stores the price before telling the
 * listener, so getBidPrice already returns the new price inside the callback.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import config.AdInfo;
import config.HotSplashConfig;
import listener.HotSplashAdapterListener;

/**
 * A platform's hot splash ad, shown when the app comes back to the foreground.
 */
public abstract class HotSplashAdapter extends AdsAdapter {
    /**
     * Protected so that subclasses can place their views in it.
     */
    protected ViewGroup container;
    private final HotSplashAdapterListener listener;

    public HotSplashAdapter(ViewGroup viewGroup, Context context, HotSplashConfig config, AdInfo info, HotSplashAdapterListener listener) {
        super(context, config, info);
        container = viewGroup;
        this.listener = listener;
    }

    public void notifyBidPrice(double price) {
        bidPrice = price;
        listener.onBidPrice(this);
    }

    public void notifyRequestAdSuccess() {
        listener.onReceiveAdSuccess(this);
    }

    public void notifyRequestAdFail(String msg) {
        listener.onReceiveAdFailed(this, msg);
    }

    public void notifyClickAd() {
        listener.onClickAd(this);
    }

    public void notifyCloseAd() {
        listener.onCloseAd(this);
    }

    public void notifyShowAd() {
        listener.onShowAd(this);
    }
}
