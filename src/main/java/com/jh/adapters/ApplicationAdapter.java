package com.jh.adapters;

import android.app.Application;

import com.jh.config.AdzConfig;

/**
 * An ad platform that is started once for the whole app.
 */
public abstract class ApplicationAdapter {
    public abstract void initAppPlatID(Application application, AdzConfig config);
}
