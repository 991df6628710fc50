package com.xys.app.base;

import android.app.Application;

import com.xys.app.config.AppConfig;

/**
 * Base application of the com.xys.app module: registers itself as AppConfig.application, the
 * context the module's helpers read strings and services through.
 */
public class BSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.application = this;
    }
}
