/*
 * Configures the Chartboost SDK and forwards its interstitial and rewarded-video callbacks to
 * AdListeners stored per location key. The init method resets the ready flag and records consent.
 * It installs the delegate and then starts the SDK with the given credentials. The delegate's
 * didInitialize sets the static ready flag and notifies and clears the InitListeners queued by
 * initSDK. initSDK only queues and never starts the SDK, so a listener queued after didInitialize
 * has run is called only if didInitialize fires again. For the "default" location the key gets a
 * "1" suffix for interstitial callbacks and "4" for rewarded ones, while other locations are used
 * unchanged.
 */
package com.jh.adapters;

import android.app.Application;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.jh.utils.DebugLogger;
import com.weltaria.common.UserApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartboostAdsManager {

    private static final String TAG = "----ChartBoostAdsManager ";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ChartboostAdsManager instance;

    /**
     * Waiting callers, notified and cleared in didInitialize.
     */
    private List<InitListener> listenerList = new ArrayList<>();
    /**
     * Keys are raw locations, except "default", which is stored as "default1" or "default4" by ad
     * type.
     */
    private Map<String, AdListener> mListenerMap = new HashMap<>();

    public static ChartboostAdsManager getInstance() {
        if (instance == null) {
            synchronized (ChartboostAdsManager.class) {
                if (instance == null) {
                    instance = new ChartboostAdsManager();
                }
            }
        }
        return instance;
    }

    private static void log(String content) {
        DebugLogger.LogDByDebug(TAG + content);
    }

    /**
     * A later call with the same location replaces the earlier listener.
     */
    void addListener(AdListener listener, String location) {
        mListenerMap.put(location, listener);
    }

    /**
     * isInit is forced false first, so it stays false until the new delegate's didInitialize runs.
     */
    public void init(Application application, String userId, String userSignature) {
        isInit = false;
        // Consent is recorded before startWithAppId is called.
        Chartboost.addDataUseConsent(application, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        Chartboost.addDataUseConsent(application, new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE));
        // The delegate is installed before startWithAppId so it is in place to receive
        // didInitialize.
        ChartboostAdsManager.getInstance().setdelegateInit();
        Chartboost.startWithAppId(application, userId,userSignature);
        Chartboost.setShouldPrefetchVideoContent(true);
        Chartboost.setAutoCacheAds(true);
        // Full SDK logging in debug builds, none otherwise.
        if (UserApp.isDebugVersion()) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        } else {
            Chartboost.setLoggingLevel(CBLogging.Level.NONE);
        }
    }

    /**
     * Does not start anything; a null listener is ignored.
     */
    public void initSDK(InitListener listener) {
        if (listener != null) {
            listenerList.add(listener);
        }
    }

    interface InitListener {
        void onInitSucceed();
    }

    /**
     * Static and shared, so it reflects the last init/didInitialize sequence.
     */
    private static boolean isInit = false;


    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean isInit() {
        return isInit;
    }

    public void setdelegateInit() {
        Chartboost.setDelegate(new ChartboostDelegate() {

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                // Always allows an interstitial to display.
                return true;
            }

            @Override
            public void didDisplayInterstitial(String location) {
                log("didClickInterstitial: " + location);
                // the "default" location is registered with an ad-type suffix ("1" interstitial, "4" rewarded video)
                String key = location;
                // Example: location "default" gives key "default1"; location "Main" stays "Main",
                // so an interstitial and a rewarded ad at "Main" reach the same listener.
                if ("default".equals(location)) {
                    key = key + "1";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        // The listener receives the original location, not the suffixed key.
                        adListener.onDisPlay(location);
                    }
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                log("didClickInterstitial: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "1";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        adListener.onClicked(location);
                    }
                }
            }

            @Override
            public void didCloseInterstitial(String location) {
                log("didCloseInterstitial: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "1";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        adListener.onClosed(location);
                    }
                }
            }

            @Override
            public void didCacheInterstitial(String location) {
                log("didCacheInterstitial: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "1";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        adListener.onCached(location);
                    }
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                log("didFailToLoadInterstitial: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "1";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        // The impression error is passed on as its enum constant name.
                        adListener.onFailed(location, error.name());
                    }
                }
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                log("didDisplayRewardedVideo: " + location);
                String key = location;
                if ("default".equals(location)) {
                    // Rewarded callbacks use suffix "4": location "default" gives key "default4".
                    key = key + "4";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        adListener.onDisPlay(location);
                    }
                }
            }

            @Override
            public void didClickRewardedVideo(String location) {
                log("didClickRewardedVideo: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "4";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        // A click on a rewarded video reaches the same onClicked as an
                        // interstitial click.
                        adListener.onClicked(location);
                    }
                }
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                log("didCloseRewardedVideo: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "4";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        adListener.onClosed(location);
                    }
                }
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                log("didCacheRewardedVideo: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "4";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        adListener.onCached(location);
                    }
                }
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                log("didFailToLoadRewardedVideo: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "4";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        adListener.onFailed(location, error.name());
                    }
                }
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                log("didCompleteRewardedVideo: " + location);
                String key = location;
                if ("default".equals(location)) {
                    key = key + "4";
                }
                if (mListenerMap.containsKey(key)) {
                    AdListener adListener = mListenerMap.get(key);
                    if (adListener != null) {
                        // Completion is reported separately from onClosed, which comes from
                        // didCloseRewardedVideo.
                        adListener.onVideoComplete(location);
                    }
                }
            }

            @Override
            public void didInitialize() {
                super.didInitialize();
                // Set before notifying, so listeners that check isInit see true.
                isInit = true;
                log("initApp 初始成功");
                // Each non-null listener is called once, in the order it was queued.
                if (listenerList != null&&listenerList.size()>0) {
                    for (InitListener initListener : listenerList) {
                        if (initListener != null) {
                            initListener.onInitSucceed();
                        }
                    }
                }
                if (listenerList!=null){
                    // Cleared so a repeated didInitialize does not notify the same listeners
                    // again.
                    listenerList.clear();
                }
            }
        });
    }

    /**
     * Every callback receives the Chartboost location string, and the error string is an enum
     * name.
     */
    interface AdListener {
        void onCached(String location);

        void onFailed(String location, String error);

        void onClicked(String location);

        void onVideoComplete(String location);

        void onDisPlay(String location);

        void onClosed(String location);
    }
}
