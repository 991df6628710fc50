/*
 * Hooks for the moment before a request and for progress against a total.
 */
package com.xys.app.http.callback;

public interface IBaseCallBack {
    public void onCallbackBefore();

    public void inProgress(float progress, long total);
}
