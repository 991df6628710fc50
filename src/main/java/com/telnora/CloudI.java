/*
 * Keeps one process-wide instance holding the application context and debug flag for the rest of
 * the SDK. init must run before anything calls getContext, which returns null until then.
 */
package com.telnora;

import android.content.Context;
import android.util.Log;

import com.telnora.core.Logger2;

/**
 * Entry of the Telnora device SDK: the app initialises it once with its context; the device
 * manager and the SDK's helpers read the context and the debug switch from here.
 */
public class CloudI {

    public static final String SDK_VERSION_NAME = "1.0";
    public static final String CHANNEL = "xys";
    /** Base of the SDK's statistics service (SilentTaskManager). */
    public static final String HTTPS_API_HOST = "https://api.telnora.example/";

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static CloudI instance;

    private Context context;
    private boolean debugMode = false;

    public static synchronized CloudI getInstance() {
        if (instance == null) {
            instance = new CloudI();
        }
        return instance;
    }

    public void init(Context context) {
        // Storing the application context keeps the long-lived singleton from holding an Activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * In debug mode the SDK logs everything; otherwise only warnings and errors.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        Logger2.minLevel = debugMode ? Log.VERBOSE : Log.WARN;
    }

    public boolean getDebugMode() {
        return debugMode;
    }
}
