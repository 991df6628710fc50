/*
 * Declares the screen states a fragment switches between, plus a reload action and setting its
 * content layout by resource id.
 */
package com.xys.app.base.observer;

public interface BaseFragmentObserver {

    public void showNormalView();

    public void showLoadingView();

    public void showEmptyView(String message);

    public void showEmptyView(String message, int layoutId);

    public void showEmptyView();

    public void showReloadView();

    public void showReloadView(String message);

    public void showNoNetworkView();

    public void reload();

    public void setContentView(int layoutId);
}
