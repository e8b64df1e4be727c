/*
 * Holds the Application in a static field once UserApp hands it over, and offers static helpers
 * built on it. These cover manifest meta-data, debug-only logging, int preferences, the version
 * name, the current activity through ServiceHub, and app exit. Until init runs, curApp is null and
 * getAppType returns null.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.weltaria.common.act.v2.ServiceHub;
import com.weltaria.common.utils.SharedPreferencesUtil;

public class UserAppHelper {
    private static final UserAppHelper instance = new UserAppHelper();
    private static Application app;

    public static UserAppHelper getInstance() {
        return instance;
    }

    /**
     * Package-private, so only code in this package, such as UserApp.onCreate, can set the
     * Application.
     */
    void init(Application application) {
        app = application;
    }

    public static Application curApp() {
        return app;
    }

    /**
     * The type under the app's "AppType" meta-data, or null when it declares none.
     */
    public static String getAppType() {
        Bundle metaData = app == null ? null : app.getApplicationInfo().metaData;
        return metaData == null ? null : metaData.getString("AppType");
    }

    public static void LogD(String tag, String msg) {
        if (UserApp.isDebugVersion()) {
            Log.d(tag, msg);
        }
    }

    public static int getSharePrefParamIntValue(String key, int defaultValue) {
        return SharedPreferencesUtil.getInstance().getInt(key, defaultValue);
    }

    public static void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(key, value);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty name instead of an exception.
            return "";
        }
    }

    /**
     * The game's activity, the one now resumed.
     */
    public Activity getMainAct() {
        // ServiceHub keeps the last resumed activity until it is destroyed, so this can be a
        // paused activity, or null when none remains.
        return ServiceHub.getInstance().getCurrentActivity();
    }

    public void doAppExit() {
        Activity act = getMainAct();
        if (act != null) {
            // Finishes this activity and those below it in its task before the process is killed;
            // with no current activity, only the kill happens.
            act.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
