// Stand-in for the ad SDK's failure reason type that Tvoof_2.onFailed names (outside code).
package jp.obvanex.sdk.android;

public enum FailNotificationReason {
}
