/*
 * Four-digit lock screen whose behaviour depends on the type extra. A text watcher calls
 * onInputDone as soon as the field holds exactly four characters. onInputDone then either runs the
 * two-step entry for setting a lock or compares the input with the number stored in
 * SystemConfigManage. The field is cleared on every retry.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.config.SystemConfigManage;

/**
 * 密码锁：type 1 设置密码锁（输入两次），type 3 关闭密码锁（验证当前密码），
 * 其他（4 从后台回到应用、5 调试）验证当前密码后进入
 */
public class MyPasswordLock extends XYSBaseActivity {

    public static final int TYPE_SET = 1;
    public static final int TYPE_CLOSE = 3;
    public static final int TYPE_UNLOCK = 4;

    private static final int LOCK_LENGTH = 4;

    private int mType;
    /**
     * The first entry while in TYPE_SET; null means the next four characters count as the first
     * entry.
     */
    private String mFirstInput;
    private TextView mTitle;
    private TextView mHint;
    private EditText mInput;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, MyPasswordLock.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_password_lock;
    }

    @Override
    public void initData() {
        // A missing extra defaults to TYPE_UNLOCK, so a launch without the extra behaves as an
        // unlock screen.
        mType = getIntent().getIntExtra("type", TYPE_UNLOCK);
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.password_lock_title);
        mHint = (TextView) findViewById(R.id.password_lock_hint);
        mInput = (EditText) findViewById(R.id.password_lock_input);
        if (mType == TYPE_SET) {
            mTitle.setText("设置密码锁");
            mHint.setText("请输入4位数字密码");
        } else if (mType == TYPE_CLOSE) {
            mTitle.setText("关闭密码锁");
            mHint.setText("请输入当前密码");
        } else {
            mTitle.setText("密码锁");
            mHint.setText("请输入密码");
        }
        // The back button is shown only for the types where leaving without a password is allowed.
        findViewById(R.id.password_lock_back).setVisibility(mType == TYPE_SET || mType == TYPE_CLOSE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initClick() {
        findViewById(R.id.password_lock_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly four characters. onInputDone resets the field to empty,
                // which re-enters this watcher with length 0 and does nothing, so there is no
                // loop.
                if (s.length() == LOCK_LENGTH) {
                    onInputDone(s.toString());
                }
            }
        });
    }

    private void onInputDone(String input) {
        String lockNum = SystemConfigManage.getInstance().getPasswordLockNum();
        if (mType == TYPE_SET) {
            // Example: entering 1234 and then 1234 saves the lock and closes. Entering 1234 and
            // then 1243 clears mFirstInput, and the next entry starts over as a first entry.
            if (mFirstInput == null) {
                mFirstInput = input;
                mHint.setText("请再次输入密码");
                mInput.setText("");
            } else if (mFirstInput.equals(input)) {
                SystemConfigManage.getInstance().setPasswordLockNum(input);
                finish();
            } else {
                mFirstInput = null;
                mHint.setText("两次输入的密码不一致，请重新输入");
                mInput.setText("");
            }
        } else if (lockNum == null || lockNum.equals(input)) {
            if (mType == TYPE_CLOSE) {
                SystemConfigManage.getInstance().setPasswordLockNum(null);
            }
            finish();
        } else {
            mHint.setText("密码错误，请重新输入");
            mInput.setText("");
        }
    }

    /**
     * 解锁时返回键不关闭锁屏，退到后台
     */
    @Override
    public void onBackPressed() {
        if (mType == TYPE_SET || mType == TYPE_CLOSE) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }
}
