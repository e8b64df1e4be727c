/*
 * Holds one AppLovin interstitial dialog and one SDK initialization, and routes the dialog's
 * click, display and hide callbacks to listeners stored by zone id. initSDK starts AppLovin
 * initialization only when no request is pending. Callers arriving while a request is pending are
 * queued, and all queued callers are notified together when onSdkInitialized fires, after which
 * the queue is cleared. getDialog builds the dialog on first use and reuses it afterwards, so show
 * listeners must be registered under the zone ids of the ads that will be shown.
 */
package com.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.jh.config.AdzConfig;
import com.jh.utils.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLovinInterstitialAdapter extends ApplicationAdapter {
    private static final String TAG = "ApplovinApp";
    /**
     * Lazily created by getInstance; initAppPlatID also goes through getInstance rather than this
     * object.
     */
    private static AppLovinInterstitialAdapter instance;
    /**
     * Set to true in the init callback and never reset in this class; static, so isInit reports it
     * for every instance.
     */
    private static boolean init = false;
    /**
     * True between initializeSdk being called and its callback; while true, further initSDK calls
     * only enqueue their listener instead of starting another initialization.
     */
    private boolean isRequesting = false;
    /**
     * Callers waiting for initialization; drained and cleared in onSdkInitialized so each one is
     * notified once.
     */
    private List<AppLovinInterstitialAdapter.InitListener> listenerList = new ArrayList<>();

    /**
     * Zone id to listener; the dialog callbacks look up the shown ad's zone id here.
     */
    private Map<String, ShowListener> mShowIntersMap = new HashMap<>();

    interface  InitListener {
        void onInitSucceed();
    }

    interface  ShowListener {
        void adClicked(AppLovinAd appLovinAd);

        void adDisplayed(AppLovinAd appLovinAd);

        void adHidden(AppLovinAd appLovinAd);
    }

    /**
     * A second call with the same zone id replaces the earlier listener.
     */
    public void addShowListener(String key,ShowListener listener){
        mShowIntersMap.put(key,listener);
    }

    /**
     * Double-checked locking so concurrent first calls create a single instance.
     */
    public static AppLovinInterstitialAdapter getInstance() {
        if (instance == null) {
            synchronized (AppLovinInterstitialAdapter.class) {
                if (instance == null) {
                    instance = new AppLovinInterstitialAdapter();
                }
            }
        }
        return instance;
    }

    private static void log(String content) {
        DebugLogger.LogDByDebug(TAG + " " + content);
    }

    private AppLovinInterstitialAdDialog interstitialAdDialog;

    /**
     * Only the context of the first call is used; later calls return the existing dialog whatever
     * context they pass.
     */
    public AppLovinInterstitialAdDialog getDialog(Context context) {
        if (interstitialAdDialog == null) {
            interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    // An ad whose zone has no registered listener, or maps to null, is only
                    // logged.
                    String zoneId = appLovinAd.getZoneId();
                    log("adClicked s : "+zoneId);
                    if (mShowIntersMap.containsKey(zoneId)){
                        ShowListener showListener = mShowIntersMap.get(zoneId);
                        if (showListener!=null){
                            showListener.adClicked(appLovinAd);
                        }
                    }
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    String zoneId = appLovinAd.getZoneId();
                    log("adDisplayed s : "+zoneId);
                    if (mShowIntersMap.containsKey(zoneId)){
                        ShowListener showListener = mShowIntersMap.get(zoneId);
                        if (showListener!=null){
                            showListener.adDisplayed(appLovinAd);
                        }
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    String zoneId = appLovinAd.getZoneId();
                    log("adHidden s : "+zoneId);
                    if (mShowIntersMap.containsKey(zoneId)){
                        ShowListener showListener = mShowIntersMap.get(zoneId);
                        if (showListener!=null){
                            showListener.adHidden(appLovinAd);
                        }
                    }
                }
            });
        }
        return interstitialAdDialog;
    }

    @Override
    public void initAppPlatID(Application application, AdzConfig config) {
        // Only platform id 657 triggers SDK initialization; any other config is ignored here.
        if (config.platId == 657) {
            getInstance().initSDK(application);
        }
    }

    public void initSDK(Context context) {
        // Passing null means nothing is queued, so this call gets no completion notification.
        initSDK(context , null);
    }

    public void initSDK(Context context ,InitListener listener) {
        log("开始初始化");
        // Example: call A sets isRequesting, queues A and starts init; call B before the callback
        // takes the else branch and is queued; the callback then notifies A and B and clears the
        // list.
        if (!isRequesting) {
            isRequesting = true;
            if (listener != null) {
                listenerList.add(listener);
            }
            AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration config) {
                    // Set before listeners run, so a listener that checks isInit already sees
                    // true.
                    init = true;
                    log("初始化成功");
                    // Cleared on success, so a later initSDK call starts a fresh initialization.
                    isRequesting = false;
                    for (InitListener initListener : listenerList) {
                        if (initListener != null) {
                            initListener.onInitSucceed();
                        }
                    }
                    listenerList.clear();
                }
            });
        } else {
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }

    public boolean isInit() {
        return init;
    }
}
