/*
 * Charge-screen callbacks that start an animation, show an error, or show the charge button.
 */
package com.eltalin.xys.module.user.view.custom;

public interface ChargeView extends BaseView {

    void startAnimation(String content);

    void showErrorView(String content);

    void showChargeButton(int onLineTime);
}
