/*
 * Declares callbacks for initialization and, each with a zone name, ad open, start, close, finish
 * with playtime, skip flag and duration, click, failure reason and a changed can-show flag.
 */
package jp.obvanex.sdk.android;

public interface Tvoof_2 {
    void onInitialized();

    void onOpenAd(String zoneName);

    void onStartedAd(String zoneName);

    void onClosedAd(String zoneName);

    void onFinishedAd(int playtime, boolean skipped, int duration, String zoneName);

    void onClickedAd(String zoneName);

    void onFailed(FailNotificationReason failNotificationReason, String zoneName);

    void onChangedCanShow(String zoneName, boolean newValue);
}
