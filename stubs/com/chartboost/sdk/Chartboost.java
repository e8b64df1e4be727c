// Stand-in for the Chartboost SDK (an ad service, not rebuilt): it keeps the data-use consents and
// the delegate, finishes starting on the main thread with didInitialize, fills interstitial
// requests, shows a cached one (on the main thread), and passes the user's click and close
// (userClicks, userCloses) to the delegate.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Chartboost {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, DataUseConsent> consents = new HashMap<>();
    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static String appId;

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return consents.get(privacyStandard);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    /**
     * Starting reads the delegate set so far; didInitialize reaches it on the main thread.
     */
    public static void startWithAppId(Context context, String id, String signature) {
        appId = id;
        ChartboostDelegate startDelegate = delegate;
        mainHandler.post(() -> {
            if (startDelegate != null) {
                startDelegate.didInitialize();
            }
        });
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void cacheInterstitial(String location) {
        mainHandler.post(() -> {
            if (appId == null) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            cached.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location) && delegate.shouldDisplayInterstitial(location)) {
            mainHandler.post(() -> delegate.didDisplayInterstitial(location));
        }
    }

    public static void userClicks(String location) {
        delegate.didClickInterstitial(location);
    }

    public static void userCloses(String location) {
        delegate.didCloseInterstitial(location);
    }
}
