/*
 * Screen callbacks that report bind and unbind outcomes; each one passes the bind type and a
 * message string.
 */
package com.eltalin.xys.module.user.view.custom;

public interface BindView extends BaseView {
    void onBindSuccess(int bindType, String content);
    void onBindFail(int bindType, String content);
    void onUnBindSuccess(int bindType, String content);
    void onUnBindFail(int bindType, String content);
}
