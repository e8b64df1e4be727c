/*
 * Routes share requests by the ShareMode value read from ConstantProvider, defaulting to 0. Mode 2
 * uses system sharing, mode 1 uses DBTShare, and 0 or any other value does nothing. After a share,
 * onShared reports to UserGameHelper only when actionType is 1.
 */
package com.weltaria.game;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ConstantProvider;
import com.weltaria.common.UserAppHelper;
import com.weltaria.share.DBTShare;

public class GameShareHelper {

    public static void shareByMode(String pluginId, String pluginName, String shareUrl, int actionType) {
        if (GameShareHelper.isSysMode()) {
            //系统分享
            shareApp(pluginId, pluginName, shareUrl, actionType);
        } else if (!GameShareHelper.isModeDefault()) {
            // Reached only after modes 2 and 0 are ruled out, so any unknown value falls through
            // here and does nothing.
            if (GameShareHelper.isDbtMode()) {
                shareByDbt(pluginId, pluginName, shareUrl, actionType);
            }
        }
    }

    public static int getShareMode() {
        return ConstantProvider.getAdsInt("ShareMode", 0);
    }

    public static boolean isModeDefault() {
        return getShareMode() == 0;
    }

    public static boolean isSysMode() {
        return 2 == GameShareHelper.getShareMode();
    }

    public static boolean isDbtMode() {
        return 1 == GameShareHelper.getShareMode();
    }

    public static void shareApp(String pluginId, String pluginName, String shareUrl, final int actionType) {
        // Success is reported right after starting the system share, without waiting for any
        // outcome.
        BaseActivityHelper.shareAppBySys(UserAppHelper.getInstance().getMainAct(), pluginId, pluginName, shareUrl);
        //主动成功
        onShared(actionType);
    }

    public static void shareImage(String pluginId, String imgName, String desc, String detailUrl, final int actionType) {
        BaseActivityHelper.shareImageBySys(UserAppHelper.getInstance().getMainAct(), pluginId, imgName, desc, detailUrl);

        //主动成功
        onShared(actionType);
    }

    public static void shareImageByMode(String pluginId, String imgName, String desc, String detailUrl, int actionType) {
        // Images are shared only in mode 2; every other mode ignores the request.
        if (GameShareHelper.isSysMode()) {
            //系统分享
            shareImage(pluginId, imgName, desc, detailUrl, actionType);
        }
    }

    public static void shareByDbt(String pluginId, String pluginName, String shareUrl, final int actionType) {
        DBTShare.getInstance().share(pluginName, new DBTShare.ShareCallback() {

            @Override
            public void onResult(int i) {
                onShared(actionType);
            }
        });
    }

    private static void onShared(final int actionType) {
        // Only actionType 1 triggers UserGameHelper.afterShareApp; other values are ignored.
        if (actionType == 1) {
            //主动成功
            UserGameHelper.afterShareApp(0);
        }
    }
}
