package com.jh.adapters;

import android.app.Activity;
import android.text.TextUtils;

import com.jh.utils.DebugLogger;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Initializes Unity Ads once per game id; a game id whose initialization failed takes no request.
 */
public class UnityAdsInitManager {
    private static final UnityAdsInitManager instance = new UnityAdsInitManager();
    private final Set<String> startedGameIds = new HashSet<>();
    private final Set<String> failedGameIds = ConcurrentHashMap.newKeySet();

    public static UnityAdsInitManager getInstance() {
        return instance;
    }

    /**
     * Starts Unity Ads for gameId on its first use; whether a request for placementId may go.
     */
    public synchronized boolean initialize(Activity activity, String gameId, String placementId) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(placementId) || failedGameIds.contains(gameId)) {
            return false;
        }
        if (startedGameIds.add(gameId)) {
            UnityAds.initialize(activity, gameId, false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    DebugLogger.LogDByDebug("Unity Ads initialized: " + gameId);
                }

                @Override
                public void onInitializationFailed(String message) {
                    DebugLogger.LogDByDebug("Unity Ads failed to initialize: " + message);
                    failedGameIds.add(gameId);
                }
            });
        }
        return true;
    }
}
