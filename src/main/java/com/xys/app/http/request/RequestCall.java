/*
 * Runs one request asynchronously on the shared client. execute builds the okhttp Request and
 * enqueues it. okhttp's worker thread parses the response through the callback. Only the final
 * onResponse or onException is posted to the main thread. cancel works only after execute has
 * stored the Call.
 */
package com.xys.app.http.request;

import android.os.Handler;
import android.os.Looper;

import com.xys.app.http.HttpUtils;
import com.xys.app.http.callback.BaseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one request on HttpUtils' client. The answer is parsed off the main thread by the
 * callback's parseResponse; the callback's other methods run on the main thread.
 */
public class RequestCall {

    /**
     * One main-thread handler shared by every call, used to deliver results.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final BaseRequest<?> baseRequest;
    private Call call;

    public RequestCall(BaseRequest<?> baseRequest) {
        this.baseRequest = baseRequest;
    }

    @SuppressWarnings("unchecked")
    public void execute(BaseCallback callback) {
        // A null callback is replaced by BaseCallback.initBaseCallback, so the steps below never
        // test for null.
        final BaseCallback<Object> cb = callback == null ? BaseCallback.initBaseCallback : callback;
        final String url = baseRequest.getUrl();
        // Runs synchronously on the caller's thread, before the request is even built.
        cb.onCallbackBefore();
        Request request;
        try {
            // If okhttp rejects the request with IllegalArgumentException, the error is reported
            // at once on the caller's thread and nothing is enqueued.
            request = baseRequest.generateRequest();
        } catch (IllegalArgumentException e) {
            cb.onException(e, url);
            return;
        }
        // The Call is kept so cancel() can reach it.
        call = HttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The failure arrives on okhttp's thread and is posted to the main thread.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onException(e, url);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object parsed;
                try {
                    // Parsing runs on okhttp's worker thread, so slow body reads never block the
                    // UI.
                    parsed = cb.parseResponse(response);
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onException(e, url);
                        }
                    });
                    return;
                } finally {
                    // The response is closed whether parsing succeeds or fails, so parseResponse
                    // must finish reading the body before it returns.
                    response.close();
                }
                // The parsed value is copied into a final variable so the posted Runnable can
                // capture it.
                final Object result = parsed;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResponse(result);
                    }
                });
            }
        });
    }

    /**
     * Cancelling a call that is queued or running makes okhttp report an IOException, which
     * reaches cb.onException. Before execute, this does nothing.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
