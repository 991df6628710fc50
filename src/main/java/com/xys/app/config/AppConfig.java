/*
 * Holds the application instance statically so that ExceptionUtils can read string resources
 * through it.
 */
package com.xys.app.config;

import com.xys.app.base.BSApplication;

public class AppConfig {
    public static BSApplication application = null;

    public static String platform = application + "";
}
