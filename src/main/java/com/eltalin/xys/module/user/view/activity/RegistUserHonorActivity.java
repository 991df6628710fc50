/*
 * Last step of sign-up, where the user picks one of nine honor titles from a male or a female
 * list, chosen by the stored gender. Tapping a title highlights it and remembers its text. The
 * confirm button opens a confirm dialog, and its OK sends the title through UserModel, whose reply
 * arrives in MyUserModelResult. On success, or at creation if a title is already stored, the
 * activity sets the user id from LoginCheckCodeInputActivity.uid, starts the login server, posts
 * an EventBus Message with what 510 and finishes; RegisterActivity closes when it receives that
 * message.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RegistUserHonorActivity extends BaseActivity implements View.OnClickListener {

    private Button confirmChoose;

    /**
     * The currently highlighted title button. It is null until the first pick, so onClick has no
     * previous button to restore on that first tap.
     */
    private Button mChoosedButton;
    private String mReturn;
    private String mReturnModify;
    private String mChooseOk;
    private String mChooseTip;

    /**
     * Text of the chosen button. It is sent to the server on confirm and saved as the user tag on
     * success.
     */
    private String mChoosedHonor;

    /**
     * Server replies come back to the inner MyUserModelResult, which can read mChoosedHonor and
     * finish this activity.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());

    /**
     * Button ids are paired by index with the entries of mManHonors or mWomanHonors. All three
     * arrays hold nine entries, so the loop in initView stays inside whichever string list it
     * uses.
     */
    private int[] USER_HONOR_IDS = {
            R.id.register_user_honor_0, R.id.register_user_honor_1, R.id.register_user_honor_2
            , R.id.register_user_honor_3, R.id.register_user_honor_4, R.id.register_user_honor_5
            , R.id.register_user_honor_6, R.id.register_user_honor_7, R.id.register_user_honor_8
    };

    private int[] mManHonors = {
            R.string.activity_register_male_1, R.string.activity_register_male_2, R.string.activity_register_male_3
            , R.string.activity_register_male_4, R.string.activity_register_male_5, R.string.activity_register_male_6
            , R.string.activity_register_male_7, R.string.activity_register_male_8, R.string.activity_register_male_9
    };

    private int[] mWomanHonors = {
            R.string.activity_register_female_1, R.string.activity_register_female_2, R.string.activity_register_female_3
            , R.string.activity_register_female_4, R.string.activity_register_female_5, R.string.activity_register_female_6
            , R.string.activity_register_female_7, R.string.activity_register_female_8, R.string.activity_register_female_9
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_userhonor);

        mReturn = getResources().getString(R.string.activity_register_return);
        customCommonActionBar(mReturn);

        initView();
        // A title is already set: finish the login and close this page
        if (UserConfigManage.getInstance().getUserTag() != null && !"".equals(UserConfigManage.getInstance().getUserTag())) {
            // Uses the uid that RegisterActivity.onLoginSuccess stored statically, because
            // RegisterActivity set the user id to -1 before opening this page.
            UserConfigManage.getInstance().setUserId(LoginCheckCodeInputActivity.uid);
            UserConfigManage.getInstance().startLoginServer(this);
            Message msg = Message.obtain();
            msg.what = 510;
            EventBus.getDefault().post(msg);
            finish();

        }
    }

    private void initView() {
        mReturnModify = getResources().getString(R.string.activity_register_return_modify);
        mChooseOk = getResources().getString(R.string.activity_register_choose_ok);
        mChooseTip = getResources().getString(R.string.activity_register_choose_tip);

        confirmChoose = (Button) findViewById(R.id.confirm_choose);
        confirmChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's labels are replaced through the text map keys cancel, confirm and
                // content. Cancel does nothing here, so the current pick stays and the user can
                // change it.
                final GlobalTextConfirmDialogFragment textConfirmDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(RegistUserHonorActivity.this, GlobalTextConfirmDialogFragment.class);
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
                        // Sends the last tapped title. The reply is handled in
                        // MyUserModelResult.requestRegistUserHonorResult.
                        mUserModel.requestRegistUserHonor(mChoosedHonor);
                    }

                    @Override
                    public void cancel(String... strings) {

                    }
                });
            }
        });

        int[] honors;

        String gender = UserConfigManage.getInstance().getUserGender();
        // Only the value "1" selects the male titles. Any other gender value, including null,
        // falls back to the female list.
        if ("1".equals(gender)) {
            honors = mManHonors;
        } else {
            honors = mWomanHonors;
        }

        Button button;
        // Each button takes its text, by index, from the chosen list and uses this activity as its
        // click listener.
        for (int i = 0; i < USER_HONOR_IDS.length; i++) {
            button = (Button) findViewById(USER_HONOR_IDS[i]);
            button.setText(getResources().getString(honors[i]));
            button.setOnClickListener(this);
        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegistUserHonorActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Confirm becomes usable once any title has been tapped.
        confirmChoose.setEnabled(true);

        Button honor = (Button) view;
        // Keeps a single selection: the previous button gets the unfocused background and text
        // color back before the new one is highlighted.
        if (mChoosedButton != null) {
            mChoosedButton.setBackgroundResource(R.drawable.round_bg_un_focused);
            mChoosedButton.setTextColor(getResources().getColor(R.color.color_global_4));
        }
        mChoosedButton = honor;

        mChoosedButton.setBackgroundResource(R.drawable.round_bg_focused);
        mChoosedButton.setTextColor(getResources().getColor(R.color.color_global_38));

        // The displayed text itself is stored, so the value sent is the resource string shown on
        // screen, not its index.
        mChoosedHonor = honor.getText().toString();
    }


    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestRegistUserHonorResult(StatusResult result) {
            super.requestRegistUserHonorResult(result);
            // A null result is ignored, and the page stays open.
            if (result != null) {
                // Status 1 counts as success. Any other status shows the server's content text as
                // a toast and leaves the page open for another try.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Follows the same completion steps as onCreate, but first stores the title,
                    // which is the value the onCreate check reads.
                    UserConfigManage.getInstance().setUserTag(mChoosedHonor);
                    UserConfigManage.getInstance().setUserId(LoginCheckCodeInputActivity.uid);
                    UserConfigManage.getInstance().startLoginServer(RegistUserHonorActivity.this);
                    Message msg = Message.obtain();
                    msg.what = 510;
                    EventBus.getDefault().post(msg);
                    finish();
                }
            }
        }
    }
}
