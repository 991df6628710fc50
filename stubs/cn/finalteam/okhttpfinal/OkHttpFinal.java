// Stand-in for cn.finalteam.okhttpfinal.OkHttpFinal: holds the okhttp3 client that HttpRequest uses.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinal {

    private static OkHttpFinal sInstance;
    private OkHttpClient mClient;

    private OkHttpFinal() {
    }

    public static synchronized OkHttpFinal getInstance() {
        if (sInstance == null) sInstance = new OkHttpFinal();
        return sInstance;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) init(new OkHttpFinalConfiguration.Builder().build());
        return mClient;
    }
}
