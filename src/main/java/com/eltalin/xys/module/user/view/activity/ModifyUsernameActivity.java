/*
 * Lets the user change their nickname. The clear button empties the input. Submit rejects empty
 * text and otherwise opens a confirmation dialog, and confirming sends the typed name through
 * mUserModel. The reply arrives in MyUserModelResult, which picks one of three outcomes from the
 * status: a recharge offer, a notice dialog with the server's message, or a success toast that
 * closes the screen. Each dialog comes from BaseDialogFragment.showDialog and is filled in through
 * a callback that receives the dialog's text views by name.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

public class ModifyUsernameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built at field initialisation with the inner result class as its callback, so replies to
     * requests made here are delivered to requestModifyUserNameResult below.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private EditText mModifyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_username);
        customCommonActionBar("修改昵称");
        initView();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ModifyUsernameActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mModifyEdit = (EditText) findViewById(R.id.modify_username_edittext);

        findViewById(R.id.modify_username_clear_button).setOnClickListener(this);
        findViewById(R.id.modify_username_submit_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides which action runs.
        switch (v.getId()) {
            case R.id.modify_username_clear_button: {

                mModifyEdit.setText("");
                break;
            }
            case R.id.modify_username_submit_button: {
                String newNickName = mModifyEdit.getText().toString();
                // Only a zero-length string is rejected here; the text is not trimmed, so a name
                // made only of spaces still reaches the confirmation step.
                if (newNickName.isEmpty()) {
                    ToastUtil.showToast("请输入要改变的昵称");
                } else {
                    showCofirmChange();
                }



                break;
            }
        }
    }


    /**
     * Shows a single-button notice; the keys used on the map must match the names the notice
     * dialog registers for its text views, or get returns null.
     */
    private void showNotifyDialog(final String notifyMsg) {
        GlobalTextNotifyDialogFragment textNotifyDialog = (GlobalTextNotifyDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextNotifyDialogFragment.class);
        textNotifyDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("notify_message").setText(notifyMsg);
                textViewMap.get("bottom_message").setText("我知道了");

            }
        });
    }

    /**
     * Used when the server answers with status -2: confirming opens UmoneyChargeActivity on top of
     * this screen, cancel does nothing here, and either way the nickname stays unchanged.
     */
    private void showRechargeUmoneyDialog() {
        GlobalTextConfirmDialogFragment textConfrimDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);

        textConfrimDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("content").setText("对不起，您当前的U币数量不够");
                textViewMap.get("confirm").setText("前往充值");
                textViewMap.get("cancel").setText("取消修改");

            }
        });

        textConfrimDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... obj) {
                UmoneyChargeActivity.startActivity(ModifyUsernameActivity.this);
            }

            @Override
            public void cancel(String... obj) {

            }
        });
    }

    /**
     * The confirmation text is built from the field's current contents, and the confirm callback
     * reads the field again instead of using a saved copy, so the name sent is whatever the field
     * holds when confirm is pressed.
     */
    private void showCofirmChange() {
        GlobalTextConfirmDialogFragment textConfrimDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);

        textConfrimDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("content").setText("确定改名成" + mModifyEdit.getText().toString() + "吗？");
                textViewMap.get("confirm").setText("确认");
                textViewMap.get("cancel").setText("取消");

            }
        });

        textConfrimDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... obj) {
                mUserModel.requestModifyUserName(mModifyEdit.getText().toString());
            }

            @Override
            public void cancel(String... obj) {

            }
        });
    }

    class MyUserModelResult extends UserModelResult {
        /**
         * A null result is ignored.
         */
        @Override
        public void requestModifyUserNameResult(StatusResult result) {
            Log.e("tester", "result======" + result);
            if (result != null) {
                // Status 1 is the only success value; -2 gets its own dialog and every other
                // status shows the server's content text, e.g. a status of 0 displays that message
                // and keeps the screen open.
                if (result.getStatus() == -2) {
                    showRechargeUmoneyDialog();
                } else if (result.getStatus() != 1) {
                    showNotifyDialog(result.getContent());
                } else {
                    // The screen closes only after success, so after a failed attempt the typed
                    // name stays in the field for another try.
                    ToastUtil.showToast("修改昵称成功");
                    finish();
                }
            }
        }
    }


}
