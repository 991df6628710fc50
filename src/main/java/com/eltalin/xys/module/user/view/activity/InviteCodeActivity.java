/*
 * Lets the user enter an invitation code, send it for binding, or skip the step. The bind button
 * checks that the trimmed text is not empty and passes it to the VoicerModel, whose result comes
 * back through the inner MyVoiceModelResult: status 1 closes the screen, any other status shows
 * the server's message. The action bar's operate control opens a confirmation dialog. There the
 * "confirm" button keeps the user on this screen, and the "cancel" button leaves for
 * MyCvApplicationStateActivity.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Colour and label values are read from resources once in initView, so that the dialog
     * callbacks can reuse them later.
     */
    private int color_3 ;
    private int color_9 ;
    private String mContinueInput ;
    private String mIgnoreStep ;
    private EditText invitationCodeText ;
    /**
     * Created when the field is initialised, with a callback instance that belongs to this
     * activity, so bind results can call finish() on this screen.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoiceModelResult()) ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode);
        customCommonActionBar(getResources().getString(R.string.input_invite_code));
        initView();

    }

    private void initView() {
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        invitationCodeText = (EditText) findViewById(R.id.receive_invitation_code);
        findViewById(R.id.actionbar_common_operate).setOnClickListener(this);
        findViewById(R.id.btn_invitecode).setOnClickListener(this);
        color_3 = getResources().getColor(R.color.color_global_3) ;
        color_9 = getResources().getColor(R.color.color_global_9) ;
        mContinueInput = getResources().getString(R.string.continue_input) ;
        mIgnoreStep = getResources().getString(R.string.ignore_this_step) ;
    }

    /**
     * 忽略此步骤、
     * 弹出Dialog
     */
    private void ignoreThisStep(){
        // The dialog's "confirm" key is relabelled as the continue-input choice and "cancel" as
        // the skip choice, so the two listeners below act on the opposite of their key names.
        final GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment)
                GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class) ;
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("content").setText(getResources().getString(R.string.invitation_uninput));
                TextView continueText = textViewMap.get("confirm");
                TextView ignoreText = textViewMap.get("cancel");
                continueText.setText(mContinueInput);
                ignoreText.setText(mIgnoreStep);
                continueText.setTextColor(color_9);
                ignoreText.setTextColor(color_3);
            }
        });

        newFragment.setOnDialogFragmentResultListener( new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... params) {
                newFragment.dismiss();
            }
            @Override
            public void cancel(String... params) {
                // Skipping opens the next screen with argument 0 and then closes this one, so back
                // navigation does not return to the invite form.
                MyCvApplicationStateActivity.startActivity(InviteCodeActivity.this , 0);
                finish() ;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_common_back:
                finish() ;
                break ;
            case R.id.actionbar_common_operate:
                ignoreThisStep() ;
                break ;
            case R.id.btn_invitecode:
                // Whitespace is trimmed first, so an input of only spaces counts as empty and
                // gives the toast rather than a request.
                String invitationCode = invitationCodeText.getText().toString().trim() ;
                if (TextUtils.isEmpty(invitationCode)) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_invitation_code_uninput));
                } else {
                    mVoicerModel.requestBindInvitationCode(invitationCode) ;
                }
                break ;
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context , InviteCodeActivity.class) ;
        context.startActivity(intent);
    }
    private class MyVoiceModelResult extends VoicerModelResult{
        @Override
        public void requestBindInvitationCodeResult(StatusResult result) {
            // A null result is ignored: no toast appears and the screen stays open.
            super.requestBindInvitationCodeResult(result);
            if (result != null) {
                // Status 1 is the only success value; for any other value the server-supplied
                // content is shown as a toast.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    finish();
                }
            }
        }
    }
}
