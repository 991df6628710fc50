/*
 * Base for HTTP callbacks. Subclasses parse an OkHttp Response into T and receive failures with
 * the request url, while the before-call, progress and response hooks default to doing nothing.
 */
package com.xys.app.http.callback;

import okhttp3.Response;

public abstract class BaseCallback<T> implements IBaseCallBack {
    /**
     * Shared raw-typed callback that ignores every event and parses any response to null.
     */
    public static BaseCallback initBaseCallback = new BaseCallback() {
        @Override
        public Object parseResponse(Response response) throws Exception {
            return null;
        }

        @Override
        public void onException(Exception e, String url) {

        }

        @Override
        public void onResponse(Object response) {

        }

    };

    public abstract void onException(Exception e, String url);

    @Override
    public void onCallbackBefore() {
    }

    public abstract T parseResponse(Response response) throws Exception;

    @Override
    public void inProgress(float progress, long total) {

    }

    public void onResponse(T response) {

    }

}
