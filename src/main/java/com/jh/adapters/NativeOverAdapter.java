/*
 * Forwards a native-over adapter's events, with this adapter, to its AdapterListener.
 * notifyBidPrice sets bidPrice first, so the listener sees the new price through getBidPrice. The
 * other notify methods only pass the event on.
 */
package com.jh.adapters;

import android.content.Context;

import config.AdConfig;
import config.AdInfo;
import listener.AdapterListener;

/**
 * A platform's native-over (audio) ad.
 */
public abstract class NativeOverAdapter extends AdsAdapter {
    /**
     * Final and set once by the constructor; each notify call goes to it.
     */
    private final AdapterListener listener;

    public NativeOverAdapter(Context context, AdConfig config, AdInfo info, AdapterListener listener) {
        super(context, config, info);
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
