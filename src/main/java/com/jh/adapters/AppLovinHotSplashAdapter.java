/*
 * Loads an AppLovin ad for the zone in adIdVals and shows it in the shared interstitial dialog,
 * reporting to the hot splash listener. A request first registers for the zone's show events. It
 * then loads at once if the SDK is up, or otherwise after initSDK calls back onInitSucceed. The
 * loaded ad is kept until one show uses it up. Display, click and hide events come back through
 * ShowListener.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import config.AdInfo;
import config.HotSplashConfig;
import listener.HotSplashAdapterListener;

/**
 * Hot splash on AppLovin (platform 657): an interstitial of the zone in adIdVals, shown through the
 * shared AppLovin dialog.
 */
public class AppLovinHotSplashAdapter extends HotSplashAdapter
        implements AppLovinInterstitialAdapter.InitListener, AppLovinInterstitialAdapter.ShowListener {
    public static final int ADPLAT_ID = 657;
    private AppLovinAd loadedAd;

    public AppLovinHotSplashAdapter(ViewGroup viewGroup, Context context, HotSplashConfig config, AdInfo info, HotSplashAdapterListener listener) {
        super(viewGroup, context, config, info, listener);
    }

    @Override
    public boolean startRequestAd() {
        // Registered before loading so that show events for this zone reach this adapter. The
        // method always returns true; the request's outcome arrives later through the notify
        // calls.
        AppLovinInterstitialAdapter.getInstance().addShowListener(adPlatConfig.adIdVals, this);
        if (AppLovinInterstitialAdapter.getInstance().isInit()) {
            onInitSucceed();
        } else {
            AppLovinInterstitialAdapter.getInstance().initSDK(ctx, this);
        }
        return true;
    }

    @Override
    public void onInitSucceed() {
        AppLovinSdk.getInstance(ctx).getAdService().loadNextAdForZoneId(adPlatConfig.adIdVals, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                notifyRequestAdSuccess();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                notifyRequestAdFail("error " + errorCode);
            }
        });
    }

    @Override
    public boolean startShowAd() {
        if (loadedAd == null) {
            return false;
        }
        AppLovinInterstitialAdapter.getInstance().getDialog(ctx).showAndRender(loadedAd);
        // Cleared after showing, so a second startShowAd returns false until a new load succeeds.
        loadedAd = null;
        return true;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        notifyClickAd();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        notifyShowAd();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        notifyCloseAd();
    }
}
