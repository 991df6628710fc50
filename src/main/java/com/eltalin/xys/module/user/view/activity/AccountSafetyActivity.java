/*
 * Shows the signed-in user's account-and-security screen: the masked phone number, whether a
 * password exists, and whether QQ and WeChat are bound. On creation it asks UserModel for the
 * account data, and MyUserModelResult stores the reply and posts a message so that
 * MyWeakReferenceHandler calls setAccountData to fill the labels and click handlers. Tapping a
 * bind row starts a ShareSDK login through the inherited loginQQ or loginWeChat. onLogin then
 * passes the platform user id to BindAccountPresenter, whose success callbacks call initData again
 * so the labels refresh. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eltalin.xys.R;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.presenter.BindAccountPresenter;
import com.eltalin.xys.module.user.view.custom.BindView;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.AccountSafetyResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.thirdpartlogin.ThirdPartLoginActivity;
import com.eltalin.xys.util.thirdpartlogin.UserInfo;

import java.util.HashMap;

public class AccountSafetyActivity extends ThirdPartLoginActivity implements View.OnClickListener, BindView {

    private TextView mShowPhoneNum,mPassword,tvBindQQ,tvBindWechat;
    private RelativeLayout rlBindQQ,rlBindWechat;
    private AccountSafetyResult.AccountData mAccountData;
    private UserModel mUserModel;
    /**
     * Mirrors the server's set-password flag once data arrives; -1 means no data has been applied
     * yet, which makes the password row show a toast instead of opening a screen.
     */
    private int isExistPwd = -1;
    /**
     * Routes the account-data reply back to this activity through a message, so setAccountData
     * runs from the handler's message loop rather than inside the network callback.
     */
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private static final int HAND_ACCOUNT_SAFETY = 1;
    private BindAccountPresenter bindAccountPresenter;

    /**
     * The model is built in the constructor so that it exists before onCreate calls initData, and
     * every reply is delivered to the inner MyUserModelResult.
     */
    public AccountSafetyActivity() {
        this.mUserModel = new UserModel(new MyUserModelResult());
    }

    @Override
    protected void onCountryCodeReturn(String countryName, String countryCode) {

    }

    @Override
    protected void updateEdtPhoneLimit(InputFilter[] inputFilters) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        customCommonActionBar("账号与安全");
        // ShareSDK must be initialised before any row can start a QQ or WeChat login.
        ShareSDK.initSDK(this);
        bindAccountPresenter = new BindAccountPresenter();
        // The presenter needs this view attached before a login can finish and call bindQQ or
        // bindWechat; otherwise its onBind callbacks would have nowhere to go.
        bindAccountPresenter.attachView(this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        mShowPhoneNum = (TextView) findViewById(R.id.phone_num_show);
        mPassword = (TextView) findViewById(R.id.go_modify_password);
        tvBindQQ = (TextView) findViewById(R.id.tv_bind_qq);
        tvBindWechat = (TextView) findViewById(R.id.tv_bing_wechat);
        rlBindQQ = (RelativeLayout) findViewById(R.id.rl_bing_qq);
        rlBindWechat = (RelativeLayout) findViewById(R.id.rl_bing_wechat);
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String packageName = info.packageName;
        if(!packageName.equals("com.eltalin.xys")) {
            rlBindQQ.setVisibility(View.GONE);
            rlBindWechat.setVisibility(View.GONE);
        }
        if(!packageName.equals("com.xys.xys")){
            rlBindQQ.setVisibility(View.GONE);
            rlBindWechat.setVisibility(View.GONE);
        }
        findViewById(R.id.phone_change).setOnClickListener(this);
        findViewById(R.id.password_change).setOnClickListener(this);
    }

    /**
     * Used both for the first load and, after any bind or unbind success, to fetch fresh data so
     * the bound labels match the server.
     */
    private void initData() {
        mUserModel.requestAccountSafety();
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void showNormalView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindAccountPresenter.deattachView();
    }

    /**
     * Does nothing when the last reply carried no account data, so the screen keeps its layout
     * defaults and isExistPwd stays -1. Each call replaces the click listeners on both bind rows,
     * so whatever the latest reply says decides what a tap does.
     */
    private void setAccountData() {
        if(mAccountData != null) {
            mShowPhoneNum.setText(mAccountData.getShowMobile());
            isExistPwd = mAccountData.getSetPwd();
            // A flag of 0 labels the row for setting a first password and 1 for changing it; any
            // other value leaves the label unchanged, although isExistPwd still takes that value.
            if(isExistPwd == 0){
                mPassword.setText("设置");
            } else if(isExistPwd == 1){
                mPassword.setText("更换");
            }
            // A value of 1 means QQ is already bound, so a tap first asks for confirmation and
            // logs in again only on confirm; any other value starts the QQ login directly.
            if(mAccountData.getQq() == 1) {
                tvBindQQ.setText("已绑定");
                rlBindQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(AccountSafetyActivity.this, GlobalTextConfirmDialogFragment.class);
                        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                            @Override
                            public void customDialogText(HashMap<String, TextView> textViewMap) {
                                // The dialog exposes its text views by the keys content, confirm
                                // and cancel, and these are filled before the dialog is shown.
                                textViewMap.get("content").setText("已绑定qq，是否重新绑定？");
                                textViewMap.get("confirm").setText("确定");
                                textViewMap.get("cancel").setText("取消");
                            }
                        });
                        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                            @Override
                            public void confirm(String... text) {
                                loginQQ();
                            }
                            @Override
                            public void cancel(String... text) {

                            }
                        });
                    }
                });
            }else {
                tvBindQQ.setText("去绑定");
                rlBindQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginQQ();
                    }
                });
            }
            // WeChat follows the same rule as QQ: 1 asks for confirmation before binding again,
            // and any other value binds straight away.
            if(mAccountData.getWx() == 1){
                tvBindWechat.setText("已绑定");
                rlBindWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(AccountSafetyActivity.this, GlobalTextConfirmDialogFragment.class);
                        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                            @Override
                            public void customDialogText(HashMap<String, TextView> textViewMap) {
                                textViewMap.get("content").setText("已绑定微信，是否重新绑定？");
                                textViewMap.get("confirm").setText("确定");
                                textViewMap.get("cancel").setText("取消");
                            }
                        });
                        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                            @Override
                            public void confirm(String... text) {
                                loginWeChat();
                            }
                            @Override
                            public void cancel(String... text) {

                            }
                        });
                    }
                });
            }
            else {
                tvBindWechat.setText("去绑定");
                rlBindWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginWeChat();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.actionbar_common_back:
                finish();
                break;
            case R.id.phone_change:
                // Starts as an empty string so the phone screen still opens with a value when no
                // account data has loaded yet.
                String mobilePhone = "";
                if(mAccountData != null){
                    mobilePhone = mAccountData.getShowMobile();
                }
                SecretPhoneNumActivity.startActivity(this,mobilePhone);
                break;
            case R.id.password_change:
                // The three cases follow the flag stored by setAccountData: 0 opens
                // ModifyPasswordActivity to set a password, 1 opens ForgetPasswordActivity, and -1
                // (no data loaded) shows a toast. Any other value does nothing.
                if(isExistPwd == 0){
                    ModifyPasswordActivity.startActivity(this,0,true);
                } else if(isExistPwd == 1){
                    ForgetPasswordActivity.startActivity(this, true);
                } else if(isExistPwd == -1){
                    ToastUtil.showToast(getResources().getString(R.string.no_modify_pwd));
                }
                break;
        }

    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, AccountSafetyActivity.class);
        // Started for a result with request code 0; this activity sets no result of its own.
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen started from here that returns RESULT_OK closes this screen too, which
        // returns the user to the caller.
        if(resultCode == RESULT_OK){
            finish();
        }
    }

    private class MyUserModelResult extends UserModelResult {
        public MyUserModelResult() {
        }

        @Override
        public void requestAccountSafetyResult(AccountSafetyResult result) {
            super.requestAccountSafetyResult(result);

            if(result != null){

                // A non-1 status shows the server message, but the account data is still stored
                // and the refresh is still posted, so a failure with null data leaves the screen
                // as it was.
                if(result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                }

                mAccountData = result.getAccountData();
                mHandler.sendEmptyMessage(HAND_ACCOUNT_SAFETY);

            }
        }
    }

    @Override
    public boolean onLogin(String platform, HashMap<String, Object> res) {
        Platform sharePlatform = ShareSDK.getPlatform(platform);
        String openId = sharePlatform.getDb().getUserId();
        if(platform.equals(QQ.NAME)){
            bindAccountPresenter.bindQQ(openId);
        }
        else if(platform.equals(Wechat.NAME)){
            bindAccountPresenter.bindWechat(openId);
        }
        return false;
    }

    @Override
    public boolean onRegister(UserInfo info) {
        return false;
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<AccountSafetyActivity> {

        public MyWeakReferenceHandler(AccountSafetyActivity accountSafetyActivity) {
            super(accountSafetyActivity);
        }

        @Override
        protected void handleMessage(AccountSafetyActivity activity, Message msg) {

            switch (msg.what){
                case HAND_ACCOUNT_SAFETY:
                    activity.setAccountData();
                    break;
            }

        }

    }

    /**
     * Shows the server message, then reloads the account data so the row switches to its bound
     * label and confirm-before-rebinding listener.
     */
    @Override
    public void onBindSuccess(int bindType, String content) {
        ToastUtil.showToast(content);
        initData();
    }

    @Override
    public void onBindFail(int bindType, String content) {
        ToastUtil.showToast(content);
    }

    @Override
    public void onUnBindFail(int bindType, String content) {
        ToastUtil.showToast(content);
    }

    @Override
    public void onUnBindSuccess(int bindType, String content) {
        // Unlike a successful bind, a successful unbind shows no toast; it only reloads the data.
        initData();
    }
}
