/*
 * Sets up the app's shared state in onCreate in a fixed order, then starts the ad platforms that
 * its constants enable. UserAppHelper gets the Application first, because isDebugVersion and
 * curApp depend on it. ServiceHub is registered so the current activity can be looked up later.
 * Startup tasks run through a TaskProject once TaskerConfig knows whether this is a debug build.
 */
package com.weltaria.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.jh.adapters.AppLovinHotSplashAdapter;
import com.jh.adapters.AppLovinInterstitialAdapter;
import com.jh.adapters.ChartboostAdsManager;
import com.jh.config.AdzConfig;

import com.lorlatra.common.tasker.TaskProject;
import com.lorlatra.common.tasker.TaskerConfig;
import com.lorlatra.common.tasks.AnrMonitorTask;
import com.weltaria.common.act.v2.ServiceHub;
import com.weltaria.common.utils.LaunchTracker;

/**
 * The app's start: creates the SDK core when the app starts.
 */
public class UserApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserAppHelper.getInstance().init(this);
        ConstantProvider.init();
        registerActivityLifecycleCallbacks(ServiceHub.getInstance());
        LaunchTracker.getInstance().recordVersionLaunch(this);
        // isDebugVersion reads curApp, so this must stay after UserAppHelper's init; before it,
        // debug would always be false.
        TaskerConfig.init(this, isDebugVersion());
        new TaskProject("UserApp").add(new AnrMonitorTask()).start();
        startAdPlatforms();
    }

    /**
     * Starts each ad platform that the app declares in its constants.
     */
    private void startAdPlatforms() {
        // AppLovin is given a config whose platform id is the hot splash adapter's. Chartboost
        // starts only when an app id is set.
        if (ConstantProvider.getAdsBool("appLovinEnable", false)) {
            AdzConfig config = new AdzConfig();
            config.platId = AppLovinHotSplashAdapter.ADPLAT_ID;
            AppLovinInterstitialAdapter.getInstance().initAppPlatID(this, config);
        }
        String chartboostAppId = ConstantProvider.getAdsString("chartboostAppId", "");
        if (!TextUtils.isEmpty(chartboostAppId)) {
            ChartboostAdsManager.getInstance().init(this, chartboostAppId, ConstantProvider.getAdsString("chartboostAppSignature", ""));
        }
    }

    public static void LogD(String tag, String msg) {
        UserAppHelper.LogD(tag, msg);
    }

    public static boolean isDebugVersion() {
        Application app = UserAppHelper.curApp();
        // Reads the manifest's debuggable flag; the result is false before UserAppHelper holds an
        // Application.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
