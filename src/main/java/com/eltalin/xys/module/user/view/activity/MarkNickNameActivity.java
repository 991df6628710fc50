/*
 * Lets the user set a remark name for another user identified by the buid intent extra. Typing
 * toggles the submit button, and submit sends the raw text and buid through MineModel. The result
 * callback either shows the server's message or confirms and closes the screen. startActivity is
 * the entry point that supplies buid.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * 给对方备注
 */
public class MarkNickNameActivity extends BaseActivity implements View.OnClickListener {

    private Button mMarkButton;
    private EditText mMarkEdit;
    /**
     * Target user id read from the intent; it is 0 when the extra is missing.
     */
    private int buid;

    /**
     * Created with the inner callback when the activity is constructed, so request results are
     * delivered to this activity instance.
     */
    private MineModel mMineModel = new MineModel(new MyMineModelResult());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_nickname);
        buid = getIntent().getIntExtra("buid", 0);
        customCommonActionBar(getResources().getString(R.string.activity_mark_nickname));
        initView();
    }

    private void initView() {
        mMarkEdit = (EditText) findViewById(R.id.mark_username_edittext);
        mMarkButton = (Button) findViewById(R.id.mark_username_submit_button);
        mMarkButton.setOnClickListener(this);
        findViewById(R.id.mark_username_clear_button).setOnClickListener(this);
        mMarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only whitespace counts as empty. For example, "  " trims to length 0 and
                // disables the button, while " a" enables it.
                if (editable.toString().trim().length() <= 0) {
                    mMarkButton.setBackgroundResource(R.drawable.sayu_circular_gray);
                    mMarkButton.setEnabled(false);
                } else {
                    mMarkButton.setBackgroundResource(R.drawable.sayu_circular);
                    mMarkButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mark_username_clear_button:
                // Setting empty text fires afterTextChanged, which greys out and disables the
                // submit button.
                mMarkEdit.setText("");
                break;
            case R.id.mark_username_submit_button:
                // The untrimmed text is sent, so leading or trailing spaces reach the request.
                String mark_nickname = mMarkEdit.getText().toString();
                mMineModel.requestSetPersonInfo(mark_nickname, buid);
                break;
            default:
                break;
        }
    }

    private class MyMineModelResult extends MineModelResult {

        @Override
        public void requestSetPersonInfoResult(StatusResult info) {
            if (info != null) {
                // Status 1 means success. Any other status shows the server's content and keeps
                // the screen open, and a null result does nothing.
                if (info.getStatus() != 1) {
                    ToastUtil.showToast(info.getContent());
                } else {
                    ToastUtil.showToast("备注成功");
                    finish();
                }
            }
        }
    }

    /**
     * 给对方备注页面活动入口
     *
     * @param context
     * @param buid
     */
    public static void startActivity(Activity context, int buid) {
        Intent intent = new Intent(context, MarkNickNameActivity.class);
        intent.putExtra("buid", buid);
        context.startActivity(intent);
    }

}
