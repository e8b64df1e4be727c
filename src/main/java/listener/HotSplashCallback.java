package listener;

/**
 * What a hot splash controller tells its caller.
 */
public interface HotSplashCallback {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String msg);

    void onClickAd();

    void onCloseAd();

    void onShowAd();
}
