package listener;

/**
 * What a native-over controller tells its caller.
 */
public interface AdCallback {
    void onReceiveAdSuccess();

    void onShowAdError(String msg);

    void onClickAd();

    void onCloseAd();

    void onShowAd();
}
