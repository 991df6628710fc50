/*
 * Declares the screen states an activity switches between (normal, loading, empty, reload, no
 * network), plus a reload action.
 */
package com.xys.app.base.observer;

public interface BaseActivityObserver {

    public void showNormalView();

    public void showLoadingView();

    public void showEmptyView(String message);

    public void showEmptyView(String message, int layoutId);

    public void showEmptyView();

    public void showReloadView();

    public void showReloadView(String message);

    public void showNoNetworkView();

    public void reload();
}
