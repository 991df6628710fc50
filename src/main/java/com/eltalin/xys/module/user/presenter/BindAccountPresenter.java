/*
 * Sends QQ or WeChat bind and unbind requests through UserModel and routes the single asynchronous
 * result back to the view. Each public method first records bindType (1 for QQ, 2 for WeChat) and
 * isUnBind in fields. MyUserModelResult then reads those fields to pick one of four view
 * callbacks. Only one request is tracked at a time: a second call before the first result arrives
 * overwrites both fields, so the earlier result is reported under the newer type.
 */
package com.eltalin.xys.module.user.presenter;

import com.eltalin.xys.module.user.view.custom.BindView;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;

public class BindAccountPresenter extends BasePresenter<BindView> {

    UserModel userModel;

    int bindType;
    boolean isUnBind;

    public BindAccountPresenter() {
        userModel = new UserModel(new MyUserModelResult());
    }


    public void bindQQ(String openId) {
        bindType = 1;
        isUnBind = false;
        userModel.requestUpdateOtherAccount(bindType, openId);
    }

    public void bindWechat(String openId) {
        bindType = 2;
        isUnBind = false;
        userModel.requestUpdateOtherAccount(bindType, openId);
    }

    public void unBindQQ() {
        bindType = 1;
        isUnBind = true;
        // Unbinding sends the same type code with an empty openId; only isUnBind tells the
        // callback it was an unbind.
        userModel.requestUpdateOtherAccount(1, "");
    }

    public void unBindWechat() {
        bindType = 2;
        isUnBind = true;
        userModel.requestUpdateOtherAccount(2, "");
    }



    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestUpdateOtherAccount(StatusResult result) {
            if (baseView == null) {
                return;
            }
            // Status 1 counts as success; every other status is reported as a failure carrying the
            // server's content text.
            if (result.getStatus() == 1) {
                if (!isUnBind) {
                    baseView.onBindSuccess(bindType, result.getContent());
                } else {
                    baseView.onUnBindSuccess(bindType, result.getContent());
                }
            } else {
                if (!isUnBind) {
                    baseView.onBindFail(bindType, result.getContent());
                } else {
                    baseView.onUnBindFail(bindType, result.getContent());
                }
            }
        }
    }
}
