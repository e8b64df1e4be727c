/*
 * Wraps a platform's banner request with a main-thread timeout and forwards the results to a
 * BannerAdapterListener. requestAd clears isTimeOut, lets the subclass start the request, then
 * schedules onRequestTimeOut. A success or failure notification cancels that timer, and finish
 * cancels it before clearing the subclass's cache. Subclasses add their banner view through
 * addAdView and handle pause, resume and the timeout themselves.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.BannerAdapterListener;

/**
 * A platform's banner, shown in the caller's ViewGroup. A request that brings no answer within
 * REQUEST_TIME_OUT_MILLIS times out.
 */
public abstract class BannerAdapter {
    static final long REQUEST_TIME_OUT_MILLIS = 10000;
    public Context ctx;
    public AdPlatConfig adPlatConfig;
    public AdzConfig adzConfig;
    /**
     * Set when the timer fires and cleared at each new request, so subclasses can check it to
     * ignore a late answer.
     */
    protected volatile boolean isTimeOut;
    private final ViewGroup viewGroup;
    private final BannerAdapterListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so that removeCallbacks can find and cancel exactly the posted
     * timeout.
     */
    private final Runnable timeOutRunnable = this::onRequestTimeOut;

    public BannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig adzConfig, BannerAdapterListener listener) {
        this.viewGroup = viewGroup;
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
        this.adzConfig = adzConfig;
        this.listener = listener;
    }

    /**
     * Starts a request and its timeout; false when no request was made.
     */
    public boolean requestAd() {
        isTimeOut = false;
        if (!startRequestAd()) {
            return false;
        }
        // Scheduled only after startRequestAd succeeds, so a refused request never times out.
        handler.postDelayed(timeOutRunnable, REQUEST_TIME_OUT_MILLIS);
        return true;
    }

    void onRequestTimeOut() {
        isTimeOut = true;
        requestTimeOut();
    }

    public void notifyRequestAdSuccess() {
        handler.removeCallbacks(timeOutRunnable);
        listener.onReceiveAdSuccess(this);
    }

    public void notifyRequestAdFail(String error) {
        handler.removeCallbacks(timeOutRunnable);
        listener.onReceiveAdFailed(this, error);
    }

    public void notifyClickAd() {
        listener.onClickAd(this);
    }

    public void addAdView(View view) {
        viewGroup.addView(view);
    }

    public void finish() {
        handler.removeCallbacks(timeOutRunnable);
        onFinishClearCache();
    }

    public abstract boolean startRequestAd();

    public abstract void requestTimeOut();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onFinishClearCache();
}
