/*
 * Stores itself in the static AppConfig.application during onCreate, so the module's static
 * helpers can reach a Context once startup has run.
 */
package com.xys.app.base;

import com.xys.app.config.AppConfig;

import org.litepal.LitePalApplication;

/**
 * Base application of the com.xys.app module: registers itself as AppConfig.application, the
 * context the module's helpers read strings and services through.
 */
public class BSApplication extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.application = this;
    }
}
