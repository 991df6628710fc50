/*
 * Collects a typed complaint about the user whose id arrives in the uid extra and submits it
 * through UserModel.requestsComplaint. A text watcher keeps the confirm button disabled until the
 * text has at least 10 characters, and an input filter stops further typing once the field already
 * holds more than 150. The caller learns the outcome through the activity result: RESULT_OK after
 * the server reports status 1, otherwise RESULT_CANCELED.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

public class AccuseReasonsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Callers should match this code in onActivityResult, since startActivityforResult always uses
     * it.
     */
    public static final int REQUEST_CODE = 13398;

    private EditText mAccuseContent;
    private Button mConfirmBtn;
    private UserModel mUserModel;
    private int mUid;

    public AccuseReasonsActivity() {
        this.mUserModel = new UserModel(new MyUserModelResult());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accuse_reasons);

        // Set before anything else so that leaving by back press or the back button reports
        // cancellation; only a successful submit changes it to RESULT_OK.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        // Defaults to -1 when the starter passed no uid, and that value is sent to the server
        // unchanged.
        mUid = intent.getIntExtra("uid", -1);

        initView();
    }

    private void initView() {
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        TextView mSubmitBtn = (TextView) findViewById(R.id.actionbar_submit_button);
        mSubmitBtn.setText(
                getResources().getString(R.string.accuse_content));
        mAccuseContent = (EditText) findViewById(R.id.input_reasons);
        mAccuseContent.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks the length before the edit, not after it, so one more edit still gets
                // through at exactly 150. Example: at 150 characters a typed letter is accepted,
                // making 151, and the next letter is replaced with an empty string and triggers a
                // toast.
                if(dest.length() > 150){
                    ToastUtil.showToast("最多输入150个字哦");
                    source = "";
                }
                return source;
            }
        }});
        mAccuseContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("cccout", start + "start");
                Log.e("cccout",before + "before");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Under 10 characters disables submit. For example, 9 characters keeps it off and
                // the 10th turns it on.
                if(s.length() < 10){
                    mConfirmBtn.setEnabled(false);
                }else{
                    mConfirmBtn.setEnabled(true);
                }
            }
        });
        // Assigned after the watcher is registered, which still works because the watcher reads
        // this field only when the text changes.
        mConfirmBtn = (Button) findViewById(R.id.accuse_confirm);
        mConfirmBtn.setOnClickListener(this);
    }

    public static void startActivityforResult(Activity context, int uid) {
        Intent intent = new Intent(context, AccuseReasonsActivity.class);
        intent.putExtra("uid", uid);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_common_back:
                finish();
                break;
            case R.id.accuse_confirm:
                String content = mAccuseContent.getText().toString();
                mUserModel.requestsComplaint(mUid, content);
                break;
        }
    }

    class MyUserModelResult extends UserModelResult {

        @Override
        public void requestsComplaintResult(StatusResult result) {
            // The server message is shown on both success and failure, but only status 1 sets
            // RESULT_OK and closes the screen.
            if(result != null){
                ToastUtil.showToast(result.getContent());
                if(result.getStatus() == 1){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

    }
}
