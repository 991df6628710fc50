/*
 * Reacts to a voice/video registration failure whose error code arrives in msg.arg1. Code 302
 * shows a confirm dialog with the account-error text whose confirm leads to the login screen;
 * every other code, 408 and 415 included, schedules a login retry one second later. Retries go
 * through WYCloundManage with the stored user id and password and are capped by the shared counter
 * WYCloundManage.mReConnectTime. The Activity from handle is kept in mContext, so the retry and
 * dialog methods only work after handle has run.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.avchat.WYCloundManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.view.activity.LoginActivity;

import java.util.HashMap;

import org.litepal.util.LogUtil;

/**
 * 音视频注册失败
 */

public class VoipRegistFailEvent extends BaseEvent {
    /**
     * Overwritten on each handle call; retryConnectWyclound and showNotifyDialog both do nothing
     * while it is null or finishing.
     */
    private Activity mContext;

    @Override
    protected void handle(Activity context, Message msg) {
        mContext = context;
        final int errorCode = msg.arg1;
        switch (errorCode) {
            // 408 and 415 get the same 1000 ms delayed retry as the default path below; returning
            // here only keeps the retry from being scheduled twice.
            case 408:
            case 415:
                // new Handler() binds to the calling thread's Looper, so handle must run on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryConnectWyclound(errorCode);
                    }
                }, 1000);
                return;
            case 302:
                String showMessage = context.getResources().getString(R.string.event_service_account_error);
                showNotifyDialog(showMessage);
                return;
        }

        // Every code other than 302, 408 and 415 reaches here, e.g. 500 is also retried after 1000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                retryConnectWyclound(errorCode);
            }
        }, 1000);
    }

    public void retryConnectWyclound(int errorCode) {
        if (mContext != null && !mContext.isFinishing()) {
            int uid = UserConfigManage.getInstance().getUserId();
            String pwd = UserConfigManage.getInstance().getWycPwd();
            // The counter is checked before login and raised after it, so starting from 0 it
            // permits ten attempts (0 through 9) and stops at 10; nothing here resets it. A uid of
            // 0 or a null password skips the attempt.
            if (WYCloundManage.mReConnectTime < 10 && uid > 0 && pwd != null) {
                LogUtil.d("WYC", "手动登录次数 " + WYCloundManage.mReConnectTime);
                WYCloundManage.getInstance().logIn(uid, pwd);
                WYCloundManage.mReConnectTime++;
            } else {
                LogUtil.d("WYC", "停止手动登录 " + WYCloundManage.mReConnectTime);
            }
        }
    }

    private void showNotifyDialog(final String showMessage) {
        if (mContext != null && !mContext.isFinishing()) {
            GlobalTextConfirmDialogFragment newFragment3 = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(mContext, GlobalTextConfirmDialogFragment.class);
            newFragment3.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    textViewMap.get("content").setText(showMessage);
                }
            });
            newFragment3.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void confirm(String... data) {
                    // Reads mContext when the button is pressed, i.e. the Activity from the most
                    // recent handle call.
                    LoginActivity.startLoginActivity(mContext);
                }

                @Override
                public void cancel(String... data) {

                }
            });
        }
    }

    @Override
    protected void handle(Activity context, String message) {
    }
}
