package com.weltaria.share;

import android.content.Intent;

import com.weltaria.common.UserAppHelper;

/**
 * Shares text through the system share sheet from the game's activity, then calls back.
 */
public class DBTShare {
    private static final DBTShare instance = new DBTShare();

    public interface ShareCallback {
        void onResult(int result);
    }

    public static DBTShare getInstance() {
        return instance;
    }

    public void share(String text, ShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        UserAppHelper.getInstance().getMainAct().startActivity(Intent.createChooser(send, null));
        callback.onResult(0);
    }
}
