/*
 * Lists the events a HotSplashAdapter reports back. Each one passes the adapter itself, so one
 * controller can tell several adapters apart.
 */
package listener;

import com.jh.adapters.HotSplashAdapter;

/**
 * What a hot splash adapter tells its controller.
 */
public interface HotSplashAdapterListener {
    void onBidPrice(HotSplashAdapter adapter);

    void onReceiveAdSuccess(HotSplashAdapter adapter);

    void onReceiveAdFailed(HotSplashAdapter adapter, String msg);

    void onClickAd(HotSplashAdapter adapter);

    void onCloseAd(HotSplashAdapter adapter);

    void onShowAd(HotSplashAdapter adapter);
}
