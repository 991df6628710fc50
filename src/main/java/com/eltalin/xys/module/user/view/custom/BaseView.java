/*
 * Minimal screen contract for switching between a loading state and normal content.
 */
package com.eltalin.xys.module.user.view.custom;

public interface BaseView {
    void showLoadingView();
    void showNormalView();
}
