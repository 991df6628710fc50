/*
 * Lists the settings entries and routes every tap through one shared onClick. Back and feedback
 * work for anyone; every other entry first passes UserConfigManage.confirmLoginStatu and stops
 * there when it returns false. The sex passed to startActivity is kept only to hand on to the
 * privacy screen, and logout clears the stored user, announces it on the default EventBus and
 * closes the page.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.reciver.MessageConst;

import de.greenrobot.event.EventBus;

/**
 * 系统设置：账号安全、消息提醒、隐私保护（含密码锁）、黑名单、意见反馈、退出登录
 */
public class SystemSettingsActivity extends XYSBaseActivity implements View.OnClickListener {

    /**
     * Read from the "sex" extra in initData; 0 when the caller gave none.
     */
    private int mSex;

    public static void startActivity(Context context, int sex) {
        Intent intent = new Intent(context, SystemSettingsActivity.class);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_system_settings;
    }

    @Override
    public void initData() {
        mSex = getIntent().getIntExtra("sex", 0);
    }

    @Override
    public void initView() {
        // Logout is shown only when a user is logged in, judged at the moment the view is set up.
        findViewById(R.id.system_settings_logout).setVisibility(
                UserConfigManage.getInstance().isUserLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initClick() {
        findViewById(R.id.system_settings_back).setOnClickListener(this);
        findViewById(R.id.system_settings_account_safety).setOnClickListener(this);
        findViewById(R.id.system_settings_msg_notify).setOnClickListener(this);
        findViewById(R.id.system_settings_privacy).setOnClickListener(this);
        findViewById(R.id.system_settings_blacklist).setOnClickListener(this);
        findViewById(R.id.system_settings_feedback).setOnClickListener(this);
        findViewById(R.id.system_settings_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.system_settings_back) {
            finish();
            return;
        }
        if (id == R.id.system_settings_feedback) {
            startActivity(new Intent(this, FeadbackActivity.class));
            return;
        }
        // 其余各项需要登录
        if (!UserConfigManage.getInstance().confirmLoginStatu(this)) {
            return;
        }
        if (id == R.id.system_settings_account_safety) {
            AccountSafetyActivity.startActivity(this);
        } else if (id == R.id.system_settings_msg_notify) {
            MsgNotifyAcitivity.startActivity(this);
        } else if (id == R.id.system_settings_privacy) {
            MyPrivacyProtectActivity.startActivity(this, mSex);
        } else if (id == R.id.system_settings_blacklist) {
            BlackListActivity.startActivity(this);
        } else if (id == R.id.system_settings_logout) {
            // Stored user info is cleared before the UserLogout message goes out, so subscribers
            // reacting to it run after that info is gone; the event is a plain android.os.Message
            // whose what field carries it.
            UserConfigManage.getInstance().clearUserInfo(this);
            Message message = Message.obtain();
            message.what = MessageConst.UserLogout;
            EventBus.getDefault().post(message);
            finish();
        }
    }
}
