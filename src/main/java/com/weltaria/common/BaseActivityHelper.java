package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.weltaria.common.utils.LaunchTracker;

import java.io.File;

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

    /**
     * Shares the app's name and the URL through the system share sheet, titled pluginName.
     */
    public static void shareAppBySys(Activity act, String pluginId, String pluginName, String shareUrl) {
        String appName = act.getApplicationInfo().loadLabel(act.getPackageManager()).toString();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, appName)
                .putExtra(Intent.EXTRA_TEXT, appName + " " + shareUrl);
        act.startActivity(Intent.createChooser(send, pluginName));
    }

    /**
     * Shares the image file at imgName, with the description and URL as its text.
     */
    public static void shareImageBySys(Activity act, String pluginId, String imgName, String desc, String detailUrl) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgName)))
                .putExtra(Intent.EXTRA_TEXT, desc + " " + detailUrl);
        act.startActivity(Intent.createChooser(send, null));
    }
}
