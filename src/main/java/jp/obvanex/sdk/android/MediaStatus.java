/*
 * Package-private read-only view of media state: readiness, load flag, retry count, duration,
 * title.
 */
package jp.obvanex.sdk.android;

interface MediaStatus {
    public boolean isReady();
    public boolean isLoaded();
    public int getRetryCount();
    public int getDuration();
    public String getTitle();
}
