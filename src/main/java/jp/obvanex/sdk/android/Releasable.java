package jp.obvanex.sdk.android;

/**
 * Package-private, so only types in jp.obvanex.sdk.android can implement or refer to it.
 */
interface Releasable {
    public void release();
}
