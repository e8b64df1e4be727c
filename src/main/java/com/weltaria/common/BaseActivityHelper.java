package com.weltaria.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weltaria.common.utils.LaunchTracker;

public class BaseActivityHelper {
    /**
     * SharedPreferences file that the fetched online config is kept in.
     */
    public static final String ONLINE_CONFIG_PREFS = "DBT_OnlineConfig";

    /**
     * The online value of key, or "" when the fetched config holds none.
     */
    public static String getOnlineConfigParams(String key) {
        return UserAppHelper.curApp().getSharedPreferences(ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getLauncherDays(Context context) {
        return LaunchTracker.getInstance().getLaunchDay(context);
    }

    /**
     * Whether the running version is the one first installed, that is, never updated since.
     */
    public static boolean isInstallVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
