/*
 * Tracks one current activity through the lifecycle callbacks that UserApp registers. A resume
 * sets it, and destroying that same activity clears it; the other callbacks do nothing.
 */
package com.weltaria.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities; the current one is the one last resumed, until it is destroyed.
 */
public class ServiceHub implements Application.ActivityLifecycleCallbacks {
    private static final ServiceHub instance = new ServiceHub();
    /**
     * Volatile, so a read on any thread sees the latest write from the callbacks.
     */
    private volatile Activity currentActivity;

    public static ServiceHub getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field; destroying an older activity that has since
        // been replaced leaves the newer one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
