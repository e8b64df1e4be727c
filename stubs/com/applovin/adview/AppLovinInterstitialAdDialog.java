// Stand-in for the AppLovin SDK's interstitial dialog (ad service): it shows an ad when told to (displayed on the main thread), and
// the user's click and close (userClicks, userCloses) reach its listeners.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd showing;

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        showing = ad;
        new Handler(Looper.getMainLooper()).post(() -> displayListener.adDisplayed(ad));
    }

    public void userClicks() {
        if (showing != null) {
            clickListener.adClicked(showing);
        }
    }

    public void userCloses() {
        AppLovinAd closed = showing;
        showing = null;
        if (closed != null) {
            displayListener.adHidden(closed);
        }
    }
}
