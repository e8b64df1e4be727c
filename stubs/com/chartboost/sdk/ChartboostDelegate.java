// Stand-in for the Chartboost SDK's delegate (ad service): every event does nothing unless
// overridden, and every interstitial may display.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Every event callback does nothing unless overridden, and shouldDisplayInterstitial allows every
 * location.
 */
public abstract class ChartboostDelegate {
    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didClickRewardedVideo(String location) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didInitialize() {
    }
}
