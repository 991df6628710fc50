/*
 * Lets the user edit their personal signature. Callers start it with the current signature and a
 * boolean tag as extras, and the editor is prefilled with that signature. Confirm sends the text
 * through MineModel; the result callback toasts the server message and, on status 1, posts
 * HAND_SIGNATURE. The handler then closes the screen, also opening InviteCodeActivity when the
 * incoming signature was empty and the tag was true. The action-bar back button closes the screen
 * without sending anything.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.SignatureEditText;

public class PersonalSignatureActivity extends BaseActivity {

    public static final int REQUEST_SIGNATURE = 0x9;

    private SignatureEditText mSignatureContent;
    private MineModel mineModel = new MineModel(new MyMineModelResult());

    private WeakReferenceHandler<PersonalSignatureActivity> mHandler = new MyWeakReferenceHandler(this);

    private static final int HAND_SIGNATURE = 1;

    /**
     * Inner, not static, so it can post to this activity's handler; the server message is toasted
     * for every non-null result, success or not.
     */
    private class MyMineModelResult extends MineModelResult {
        @Override
        public void requestSetPersonInfoSignatureResult(StatusResult result) {
            if (result != null) {
                ToastUtil.showToast(result.getContent());

                if (result.getStatus() == 1) {
                    mHandler.sendEmptyMessage(HAND_SIGNATURE);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<PersonalSignatureActivity> {
        public MyWeakReferenceHandler(PersonalSignatureActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PersonalSignatureActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_SIGNATURE:
                    // Reads the field filled from the launch extras, not the text just submitted,
                    // so the invite-code step depends on whether the user had no signature when
                    // the screen opened.
                    if (TextUtils.isEmpty(ref.mSignature) && ref.mTag ) {
                        ref.finish();
                        // finish only schedules the activity to close, so it can still launch
                        // InviteCodeActivity right afterwards.
                        InviteCodeActivity.startActivity(ref);

                    } else {
                        ref.finish();
                    }
                    break;
            }
        }
    }


    private String mSignature;
    private boolean mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_signature);

        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        // With no extras, mSignature stays null and mTag false, so the editor starts empty and the
        // handler takes the plain finish branch.
        if (bundle != null) {
            mSignature = bundle.getString("signature");
            mTag = bundle.getBoolean("tag");
        }

        initView();
    }

    private void initView() {
        TextView mTextView = (TextView) findViewById(R.id.actionbar_submit_button);
        mTextView.setText(getResources().getString(R.string.edit_signature));

        mSignatureContent = (SignatureEditText) findViewById(R.id.input_signature);
        if (!TextUtils.isEmpty(mSignature)) {
            mSignatureContent.setText(mSignature);
        }

        findViewById(R.id.signature_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This local hides the field of the same name, so the field keeps the value from
                // the launch extras for the handler's check.
                String mSignature = mSignatureContent.getText().toString();
                if (mSignature == null || mSignature.isEmpty()) {
                    // An empty editor is sent as the literal "-1" rather than an empty string.
                    mSignature = "-1";
                }
                mineModel.requestSetPersonInfoSignature(mSignature);
            }
        });

        findViewById(R.id.actionbar_common_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonalSignatureActivity.this.finish();
            }
        });
    }

    /**
     * Both values travel as intent extras under the keys "signature" and "tag", which onCreate
     * reads back.
     */
    public static void startActivity(Activity context, String signature , boolean tag) {
        Intent mIntent = new Intent(context, PersonalSignatureActivity.class);
        mIntent.putExtra("signature", signature);
        mIntent.putExtra("tag", tag);
        context.startActivity(mIntent);
    }
}
