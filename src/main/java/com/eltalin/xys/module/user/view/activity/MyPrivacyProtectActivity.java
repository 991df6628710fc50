/*
 * Shows the user's privacy switches, loads their current values from the server and sends each
 * change back as soon as it is clicked. onCreate reads the "gender" extra, builds the views and
 * starts a privacy fetch through mUserModel. A successful reply is stored in mPrivacyInfo and
 * handed to MyWeakReferenceHandler, whose message fills in the checkboxes. Each later click sends
 * one request, and MyUserModelResult only shows a toast when that request fails. The password lock
 * box is the exception: it opens MyPasswordLock, and its state is re-read from SystemConfigManage
 * in onResume.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.PrivacyInfoFetchResult;
import com.eltalin.xys.net.entry.PrivacyInfoFetchResult.PrivacyInfo;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.DialogUtil;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

public class MyPrivacyProtectActivity extends BaseActivity implements OnClickListener {

    /**
     * Message code for the one message handleMessage acts on, which copies the fetched privacy
     * settings onto the checkboxes.
     */
    private static final int HAND_PROTECT_STATUS_DATA = 1;
    private CheckBox mHideCallTimeCheckBox;
    private CheckBox mPwdLockCheckBox;
    private CheckBox mTopVoiceCheckBox;
    /**
     * Built with the inner result listener, so every request sent through this model reports back
     * to the MyUserModelResult callbacks below.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private RelativeLayout mLayoutGuanzhu;
    private RelativeLayout mLayoutFans;
    private RelativeLayout mLayoutThValue;
    private RelativeLayout mLayoutMeiLi;
    private LinearLayout mLayoutThStop;
    private CheckBox mCbGuanzhu;
    private CheckBox mCbFans;
    private CheckBox mCbThValue;
    private CheckBox mCbMeiLi;
    private CheckBox mCbThStop;
    private CheckBox mCbUAge;
    /**
     * Read once in onCreate from the "gender" extra. The value 1 shows the follow, fans, value,
     * charm and stop rows, and any other value hides them.
     */
    private int gender;

    /**
     * Null until a fetch returns status 1, and updatePrivacyProtectStatus does nothing while it is
     * null.
     */
    private PrivacyInfo mPrivacyInfo;

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    /**
     * Gets the fetched settings onto the views by calling back into the activity instance it was
     * built with.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MyPrivacyProtectActivity> {

        public MyWeakReferenceHandler(MyPrivacyProtectActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MyPrivacyProtectActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_PROTECT_STATUS_DATA:
                    ref.updatePrivacyProtectStatus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the replies to every request sent through mUserModel. Each toggle callback only
     * reports failure: a null result is ignored, and any status other than 1 shows the server
     * content as a toast. The checkbox keeps whatever state the user clicked it to, even when the
     * request fails.
     */
    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestUAge(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestTuHaoAdd(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestHideMeiLi(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestHideTuHaoValue(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestHideFans(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestHideGuanzhu(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestHideCallTimeResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        @Override
        public void requestHideTopVoiceResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
            }
        }

        /**
         * Unlike the toggle callbacks, status 1 here stores the info and posts a message, so the
         * checkboxes are filled in by the handler rather than inside this callback.
         */
        @Override
        public void requestPrivacyInfoFetchResult(PrivacyInfoFetchResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mPrivacyInfo = result.getInfo();
                    mHandler.sendEmptyMessage(HAND_PROTECT_STATUS_DATA);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_protect);
        customCommonActionBar("隐私保护");
        // This must run before initView, which reads gender to choose which rows are visible.
        gender = getIntent().getExtras().getInt("gender");
        initView();
        initData();
    }


    private void initData() {
        // The checkboxes keep their layout defaults until this reply reaches
        // updatePrivacyProtectStatus through the handler.
        mUserModel.requestPrivacyInfoFetch();
    }

    private void initView() {
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        mPwdLockCheckBox = (CheckBox) findViewById(R.id.privacy_protect_pwd_lock);
        mPwdLockCheckBox.setOnClickListener(this);
        mHideCallTimeCheckBox = (CheckBox) findViewById(R.id.hide_call_time_cb);
        mHideCallTimeCheckBox.setOnClickListener(this);
        mTopVoiceCheckBox = (CheckBox) findViewById(R.id.hide_topvoice_checkbox);
        mTopVoiceCheckBox.setOnClickListener(this);

        mLayoutGuanzhu = (RelativeLayout) findViewById(R.id.layout_guanzhu);
        mLayoutFans = (RelativeLayout) findViewById(R.id.layout_fans);
        mLayoutThValue = (RelativeLayout) findViewById(R.id.layout_value);
        mLayoutMeiLi = (RelativeLayout) findViewById(R.id.layout_meili);
        mLayoutThStop = (LinearLayout) findViewById(R.id.layout_tuhaostop);

        mCbUAge = (CheckBox) findViewById(R.id.hide_call_uage);
        mCbGuanzhu = (CheckBox) findViewById(R.id.guanzhu_checkbox);
        mCbFans = (CheckBox) findViewById(R.id.fans_checkbox);
        mCbThValue = (CheckBox) findViewById(R.id.value_checkbox);
        mCbMeiLi = (CheckBox) findViewById(R.id.liwu_checkbox);
        mCbThStop = (CheckBox) findViewById(R.id.hide_call_tuhaostop);

        mCbUAge.setOnClickListener(this);
        mCbGuanzhu.setOnClickListener(this);
        mCbFans.setOnClickListener(this);
        mCbThValue.setOnClickListener(this);
        mCbMeiLi.setOnClickListener(this);
        mCbThStop.setOnClickListener(this);

        // Only the row layouts are hidden. Their checkboxes still get listeners above and still
        // get values from updatePrivacyProtectStatus.
        mLayoutGuanzhu.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
        mLayoutFans.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
        mLayoutThValue.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
        mLayoutMeiLi.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
        mLayoutThStop.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so after returning from MyPasswordLock the box is checked when
        // a lock number is stored and unchecked when it is null, whatever the click toggled it to.
        String lockNum = SystemConfigManage.getInstance().getPasswordLockNum();
        mPwdLockCheckBox.setChecked(lockNum != null ? true : false);
    }

    /**
     * Maps each PrivacyInfo flag to its checkbox: 1 checks the box and any other value unchecks
     * it. setChecked does not fire click listeners, so filling in the boxes sends no requests
     * back.
     */
    private void updatePrivacyProtectStatus() {
        if (mPrivacyInfo != null) {
            mHideCallTimeCheckBox.setChecked((mPrivacyInfo.getChats() == 1 ? true : false));
            mTopVoiceCheckBox.setChecked((mPrivacyInfo.getHidebangdan() == 1 ? true : false));
            mCbUAge.setChecked(mPrivacyInfo.getUl() == 1 ? true : false);
            mCbGuanzhu.setChecked((mPrivacyInfo.getFollow() == 1 ? true : false));
            mCbFans.setChecked(mPrivacyInfo.getFans() == 1 ? true : false);
            mCbThValue.setChecked(mPrivacyInfo.getTuhao() == 1 ? true : false);
            mCbMeiLi.setChecked(mPrivacyInfo.getCharm() == 1 ? true : false);
            mCbThStop.setChecked(mPrivacyInfo.getTuhaos() == 1 ? true : false);


        }
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled when its click listener runs, so each isChecked() call
        // below reads the new state the user chose.
        switch (v.getId()) {
            case R.id.actionbar_common_back:// 返回
                finish();
                break;

            case R.id.privacy_protect_pwd_lock:// 设置密码锁
                String lockNum = SystemConfigManage.getInstance().getPasswordLockNum();
                // No stored lock number opens MyPasswordLock to set a lock, and a stored one opens
                // it to close the lock. onResume then corrects the checkbox.
                if (lockNum == null) {
                    MyPasswordLock.startActivity(this, MyPasswordLock.TYPE_SET);
                } else {
                    MyPasswordLock.startActivity(this, MyPasswordLock.TYPE_CLOSE);
                }
                break;

            case R.id.hide_topvoice_checkbox:// 隐藏排行
                // Turning this box on asks for confirmation first. Confirm sends the new state,
                // and cancel unchecks the box again without sending anything.
                if (mTopVoiceCheckBox.isChecked()) {
                    DialogUtil.showChooseDialog(this, "", "关闭之后您将不在排行榜显示", "确定", "取消", new OnClickListener() {
                        public void onClick(View v) {
                            mUserModel.requestHideTopVoice(mTopVoiceCheckBox.isChecked());
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTopVoiceCheckBox.setChecked(false);
                        }
                    });
                } else {
                    // Turning it off also unchecks the value box and sends 0 for it. This keeps
                    // the rule that value hiding is only on while this box is checked.
                    mUserModel.requestHideTopVoice(mTopVoiceCheckBox.isChecked());
                    mCbThValue.setChecked(false);
                    mUserModel.requestHideTuHaoValue(0);
                }
                break;
            case R.id.guanzhu_checkbox:
                mUserModel.requestHideGuanzhu(mCbGuanzhu.isChecked() ? 1 : 0);
                break;
            case R.id.fans_checkbox:
                mUserModel.requestHideFans(mCbFans.isChecked() ? 1 : 0);
                break;
            case R.id.value_checkbox:
                // This is the other half of that rule. Checking value also checks the top voice
                // box and sends true for it, while unchecking value leaves top voice as it is.
                mUserModel.requestHideTuHaoValue(mCbThValue.isChecked() ? 1 : 0);
                if (mCbThValue.isChecked()) {
                    mTopVoiceCheckBox.setChecked(true);
                    mUserModel.requestHideTopVoice(true);
                }


                break;
            case R.id.liwu_checkbox:
                mUserModel.requestHideMeiLi(mCbMeiLi.isChecked() ? 1 : 0);
                break;
            case R.id.hide_call_uage:
                mUserModel.requestUAge(mCbUAge.isChecked() ? 1 : 0);
                break;
            case R.id.hide_call_time_cb:// 隐藏通话时长
                // Uses the same confirm-or-revert flow as the top voice box, but sends 1 or 0
                // instead of a boolean.
                if (mHideCallTimeCheckBox.isChecked()) {
                    DialogUtil.showChooseDialog(this, "", "关闭之后好友将不会看到您的通话时长", "确定", "取消", view -> {
                        mUserModel.requestHideCallTime(mHideCallTimeCheckBox.isChecked() ? 1 : 0);
                    }, view -> {
                        mHideCallTimeCheckBox.setChecked(false);
                    });
                } else {
                    mUserModel.requestHideCallTime(mHideCallTimeCheckBox.isChecked() ? 1 : 0);
                }
                break;
            case R.id.hide_call_tuhaostop:
                // Turning the stop box on asks for confirmation in the same way. Cancel unchecks
                // it, and turning it off sends 0 at once.
                if (mCbThStop.isChecked()) {
                    DialogUtil.showChooseDialog(this, "", "关闭之后消费U币将不再增长土豪值", "确定", "取消", view -> {
                        mUserModel.requestTuHaoAdd(mCbThStop.isChecked() ? 1 : 0);
                    }, view -> {
                        mCbThStop.setChecked(false);
                    });
                } else {
                    mUserModel.requestTuHaoAdd(mCbThStop.isChecked() ? 1 : 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the shared text dialog with the given message and a fixed bottom label. If showDialog
     * returns null, nothing is shown and no text is set.
     */
    private void showNotifyDialog(Activity activity, String textNotify) {
        GlobalTextNotifyDialogFragment textNotifyDialog = (GlobalTextNotifyDialogFragment) BaseDialogFragment.showDialog(activity,
                GlobalTextNotifyDialogFragment.class);
        if (textNotifyDialog != null) {
            textNotifyDialog.setOnCustomDialogText(map -> {
                ((TextView) map.get("notify_message")).setText(textNotify);
                ((TextView) map.get("bottom_message")).setText("我知道了");
            });
        }
    }

    /**
     * Callers must start the screen here or supply the "gender" int extra themselves, because
     * onCreate reads it from the intent extras. The screen is started for a result with request
     * code 0, and no result is set anywhere in it.
     */
    public static void startActivity(Activity activity, int gender) {
        Intent intent = new Intent(activity, MyPrivacyProtectActivity.class);
        intent.putExtra("gender", gender);
        activity.startActivityForResult(intent, 0);
    }
}
