/*
 * Login-screen callbacks for moving to the binding page, a successful login with user info, error
 * and unregistered-user feedback, password visibility and whether the login button is enabled.
 */
package com.eltalin.xys.module.user.view.custom;

import com.eltalin.xys.net.entry.LoginResult;

public interface LoginView extends BaseView {
    /**
     * 跳转绑定页面
     */
    void goBindPage(int type, String content);
    /**
     * 登录成功
     */
    void onLoginSuccess(LoginResult.UserLoginInfo userLoginInfo);

    void showErrorMessage(String message);

    void showUnRegisterDialog();

    void onPasswordStatusChanged(boolean isPasswordVisable);

    void updateLoginButtonEnableStatus(boolean isEnableLoginButton);
}
