package com.jh.listener;

import com.jh.adapters.BannerAdapter;

/**
 * What a banner adapter tells the banner's caller.
 */
public interface BannerAdapterListener {
    void onReceiveAdSuccess(BannerAdapter adapter);

    void onReceiveAdFailed(BannerAdapter adapter, String error);

    void onClickAd(BannerAdapter adapter);
}
