/*
 * Base for presenters that hold one view reference: attachView sets it and deattachView clears it
 * to null, so callbacks arriving later see a null view.
 */
package com.eltalin.xys.module.user.presenter;

public abstract class BasePresenter<T> {

    public void attachView(T baseView) {
        this.baseView = baseView;
    }

    public void deattachView() {
        this.baseView = null;
    }

    T baseView;
}
