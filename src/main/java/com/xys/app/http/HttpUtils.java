/*
 * Holds one OkHttpClient behind a lazily created singleton, so every request shares its connection
 * pool and timeouts. get() and postString() return new builders. Their calls later fetch the
 * client through getInstance().
 */
package com.xys.app.http;

import com.xys.app.http.builder.GetBuilder;
import com.xys.app.http.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry of the okhttp request stack: one shared client, and a builder per request kind.
 */
public class HttpUtils {

    private static HttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;

    private HttpUtils() {
        // Allows 15 s to connect, and 30 s for each read or write, per request.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized, so concurrent first calls cannot create two clients.
     */
    public static synchronized HttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Returns a new builder on every call, so no state leaks between requests.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
