// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.InvocationFuture.
package com.netease.nimlib.sdk;

/**
 * The answer of an asynchronous SDK call. The stand-in completes it on the main looper; a callback
 * set before or after completion gets the outcome once, on the main looper.
 */
public class InvocationFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private T result;
    private int code;            // 0 = success, else failure code
    private Throwable exception;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    /** Stand-in plumbing: answers with success on the main looper. */
    public void success(final T value) {
        finish(value, 0, null);
    }

    /** Stand-in plumbing: answers with a failure code on the main looper. */
    public void failure(int failCode) {
        finish(null, failCode, null);
    }

    private void finish(final T value, final int failCode, final Throwable e) {
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                result = value;
                code = failCode;
                exception = e;
                done = true;
                deliver();
            }
        });
    }

    private void deliver() {
        RequestCallback<T> cb = callback;
        if (cb == null) {
            return;
        }
        callback = null;
        if (exception != null) {
            cb.onException(exception);
        } else if (code != 0) {
            cb.onFailed(code);
        } else {
            cb.onSuccess(result);
        }
    }
}
