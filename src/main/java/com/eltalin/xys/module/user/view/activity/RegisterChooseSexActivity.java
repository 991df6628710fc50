/*
 * Lets the user pick a gender by tapping one of two images, asks for confirmation in a dialog, and
 * only then sends the choice through UserModel. On a successful response the gender is stored as
 * "1" or "2" in UserConfigManage, the complete-info notice flag is turned off,
 * RegistUserHonorActivity opens and this screen finishes. The static startActivity bypasses the
 * screen when a valid gender is already stored.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

public class RegisterChooseSexActivity extends BaseActivity implements View.OnClickListener{

    private TextView back;
    private ImageView choose_man;
    private ImageView choose_woman;

    /**
     * Stays -1 until an image is tapped; each tap sets 1 or 2 before the dialog opens, so confirm
     * always sends one of those.
     */
    private int sex = -1;
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    /**
     * These dialog texts are read once in initView and applied each time the confirm dialog is
     * shown.
     */
    private String mReturnModify;
    private String mChooseOk;
    private String mChooseTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_choose);
        initView();
    }

    private void initView() {
        mReturnModify = getResources().getString(R.string.activity_register_return_modify);
        mChooseOk = getResources().getString(R.string.activity_register_choose_ok);
        mChooseTip = getResources().getString(R.string.activity_register_choose_tip);
        back = (TextView) findViewById(R.id.back_registerchoosesex);
        choose_man = (ImageView) findViewById(R.id.choose_man);
        choose_woman = (ImageView) findViewById(R.id.choose_woman);

        back.setOnClickListener(this);
        choose_man.setOnClickListener(this);
        choose_woman.setOnClickListener(this);
    }

    public static void startActivity(Context context) {
        // Only a stored gender of exactly "1" or "2" after trimming skips this screen; anything
        // else, including an empty string, opens it.
        if (!"1".equals(UserConfigManage.getInstance().getUserGender().trim()) && !"2".equals(UserConfigManage.getInstance().getUserGender().trim()) ) {
            context.startActivity(new Intent(context, RegisterChooseSexActivity.class));
        } else {
            RegistUserHonorActivity.startActivity(context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_registerchoosesex:
                finish();
                break;
            case R.id.choose_man:
                // The two selection states are set as a pair, so at most one image appears
                // selected.
                choose_man.setSelected(true);
                choose_woman.setSelected(false);
                sex = 1;
                showConfirmChooseDialog();
                break;
            case R.id.choose_woman:
                choose_woman.setSelected(true);
                choose_man.setSelected(false);
                sex = 2;
                showConfirmChooseDialog();
                break;
        }
    }

    private void showConfirmChooseDialog() {
        // Shown again on every tap; cancelling keeps the highlight and sex as they are and sends
        // no request.
        GlobalTextConfirmDialogFragment textConfirmDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
        textConfirmDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("cancel").setText(mReturnModify);
                textViewMap.get("confirm").setText(mChooseOk);
                textViewMap.get("content").setText(mChooseTip);
            }
        });
        textConfirmDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... strings) {
                // Reads sex when confirm is pressed, so the most recent tap is what gets sent.
                mUserModel.requestUserGender(sex);
            }

            @Override
            public void cancel(String... strings) {

            }
        });
    }

    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestUserGenderResult (StatusResult statusResult) {
            // A null result is ignored; a status other than 1 shows the server text and leaves the
            // screen open for another choice.
            if (statusResult != null) {
                if (statusResult.getStatus() != 1) {
                    ToastUtil.showToast(statusResult.getContent());
                } else {
                    UserConfigManage.getInstance().setUserGender(String.valueOf(sex));
                    SystemConfigManage.getInstance().setNotifyCompleteInfo(false);
                    RegistUserHonorActivity.startActivity(RegisterChooseSexActivity.this);
                    // Finishing after starting the next screen removes this one from the back
                    // stack, so pressing back does not return here.
                    finish();
                }
            }
        }
    }
}
