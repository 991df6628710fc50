/*
 * Registration-screen callbacks for the outcome of a code request, enabling the login button,
 * moving to the binding page and a successful login, using the same signatures as LoginView.
 */
package com.eltalin.xys.module.user.view.custom;

import com.eltalin.xys.net.entry.LoginResult;

public interface RegisterView extends BaseView {

    void getCodeSuccess();

    void getCodeFail(String s);

    void updateLoginButtonEnableStatus(boolean isEnableLoginButton);

    void goBindPage(int type, String content);

    void onLoginSuccess(LoginResult.UserLoginInfo userLoginInfo);
}
