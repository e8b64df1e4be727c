package com.lorlatra.common.tasker;

/**
 * One task that a TaskProject runs when the app starts.
 */
public abstract class StartupTask implements Runnable {
}
