/*
 * Shows and edits the chat settings the current user keeps for one other user, whose id comes from
 * the "uid" intent extra. onResume asks UserModel for the settings, and getChatSetInfoCallback
 * stores the reply in data and fills the views through initDataInfo. The notice and blacklist
 * check boxes send each change to the server. On the reply they either flip the cached value in
 * data or put the box back to match it, and the box cannot be clicked while a request is pending.
 * All row handlers except report refuse with a toast until both uid and data are set.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.chat.bean.ChatSettingInfoBean;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.module.user.view.activity.ReportActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.RoundedCornerImage;

/**
 * 聊天设置
 * ChatSettingActivity
 */
public class ChatSettingActivity extends XYSBaseActivity {
    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;
    //基本信息
    @BindView(R.id.chat_setting_activity_llyt_user)
    LinearLayout llytUser;
    //聊天背景
    @BindView(R.id.chat_setting_activity_llyt_chat_bg)
    LinearLayout llytBackground;
    //送会员
    @BindView(R.id.chat_setting_activity_llyt_send_vip)
    LinearLayout llytSendVip;
    //漫游消息
    @BindView(R.id.user_vip_center_activity_llyt_roam)
    LinearLayout llytRoam;
    @BindView(R.id.personal_head_icon)
    RoundedCornerImage sdvHead;
    @BindView(R.id.user_vip_center_activity_tv_username)
    TextView tvName;
    @BindView(R.id.user_vip_center_activity_tv_age)
    TextView tvAge;
    @BindView(R.id.user_vip_center_activity_tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.user_vip_center_activity_tv_roam)
    TextView tvRoam;
    @BindView(R.id.user_vip_pay_activity_chk_state_remind)
    CheckBox chkStateRemind;
    @BindView(R.id.user_vip_pay_activity_chk_blacklist)
    CheckBox chkBlacklist;

    @BindView(R.id.user_vip_setting_activity_tv_report)
    TextView tvReport;

    /**
     * -1 means no user was passed in; the guarded handlers treat it as a failed load.
     */
    private int uid = -1;
    /**
     * Null until the first successful fetch. The check-box handlers compare against this copy and
     * update it after a successful submit.
     */
    private ChatSettingInfoBean.Data data;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_setting;
    }

    @Override
    public void initView() {
        tvTitle.setText("聊天设置");
    }

    @Override
    public void initData() {
        // A missing extra yields -1, which each guarded handler rejects.
        uid = getIntent().getIntExtra("uid", -1);
        if (uid == -1)
            return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not once, reloads data and the views when the user comes back
        // from a screen started here.
        new UserModel().requestChatSettingInfo(uid, getChatSetInfoCallback);
    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener(v -> finish());
        llytUser.setOnClickListener(v -> onUser());
        llytBackground.setOnClickListener(v -> onBackground());
        llytSendVip.setOnClickListener(v -> onSendVip());
        llytRoam.setOnClickListener(v -> onRoamRecord());
        // Calling setChecked from code also fires these listeners. This stays harmless because the
        // handlers send nothing when the box already matches data.
        chkStateRemind.setOnCheckedChangeListener((button, checked) -> onNoticeChange(checked));
        chkBlacklist.setOnCheckedChangeListener((button, checked) -> onSetBlackChange(checked));
        tvReport.setOnClickListener(v -> onReport());
    }

    private void onReport() {
        ReportParams reportParams = new ReportParams();
        reportParams.setUid(uid);
        reportParams.setType(2);
        ReportActivity.startActivity(this, reportParams);
    }

    /**
     * 跳转漫游记录
     */
    private void onRoamRecord() {
        if (uid == -1 || data == null) {
            ToastUtil.showToast("获取信息失败");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ChatRecordActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    private void onNoticeChange(boolean checked) {
        if (uid == -1 || data == null) {
            ToastUtil.showToast("获取信息失败");
            return;
        }
        //选中为1，未选中为0
        int now = checked ? 1 : 0;
        // ntnotice is held as the string "0" or "1", so it is parsed before comparing. When the
        // box is reset to the stored value, now equals it and no request is sent.
        if (now != Integer.parseInt(data.getNtnotice())) {
            // The box is blocked until the reply so a second toggle cannot start a request that
            // overlaps this one.
            chkStateRemind.setClickable(false);
            new UserModel().submitChatSet(uid, "ntnotice", now, new HttpManage.RequestResultListener<CommonResultBean>() {
                @Override
                public void result(CommonResultBean result) {
                    if (result != null && result.getStatus() == 1) {
                        // Flipping gives the same result as storing now, because a request is only
                        // sent when now differs from the stored value. For example, stored "0" and
                        // the box is checked, so now is 1; on success the stored value becomes
                        // "1".
                        String temp = data.getNtnotice().equals("1") ? "0" : "1";
                        data.setNtnotice(temp);
                    } else {
                        // A null result or a non-1 status puts the box back to the stored value.
                        // The listener that fires then sees no difference and stops.
                        chkStateRemind.setChecked(data.getNtnotice().equals("1"));
                    }
                    chkStateRemind.setClickable(true);
                }
            });
        }
    }

    private void onSetBlackChange(boolean checked) {
        if (uid == -1 || data == null) {
            ToastUtil.showToast("获取信息失败");
            return;
        }
        //选中为1，未选中为0
        int now = checked ? 1 : 0;
        if (now != data.getIsblack()) {
            // Only adding to the blacklist asks for confirmation; removing submits straight away.
            if (now == 1) {//加入黑名单需提示
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText((map) -> ((TextView) map.get("content")).setText("加入黑名单后，您将不再收到对方的信息\n并且相互看不到对方的帖子"));
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... strings) {
                        chkBlacklist.setClickable(false);
                        new UserModel().submitChatSet(uid, "isblack", now, blackListCallback);
                    }

                    @Override
                    public void cancel(String... strings) {
                        // Cancelling unchecks the box again by restoring the stored state, so the
                        // screen matches the server.
                        chkBlacklist.setChecked(data.getIsblack() == 1);
                    }
                });
            } else {
                chkBlacklist.setClickable(false);
                new UserModel().submitChatSet(uid, "isblack", now, blackListCallback);
            }
        }
    }

    /**
     * Shared by the confirmed-add and remove paths. Status 1 flips isblack, which equals the
     * requested value for the same reason as for ntnotice. Any other status resets the box. In
     * both cases the box is made clickable again.
     */
    HttpManage.RequestResultListener blackListCallback = new HttpManage.RequestResultListener<CommonResultBean>() {
        @Override
        public void result(CommonResultBean result) {
            if (result.getStatus() != 1) {
                chkBlacklist.setChecked(data.getIsblack() == 1);
            } else {
                int temp = data.getIsblack() == 1 ? 0 : 1;
                data.setIsblack(temp);
            }
            chkBlacklist.setClickable(true);
        }
    };

    /**
     * 跳转聊天背景
     */
    private void onBackground() {
        if (uid == -1 || data == null) {
            ToastUtil.showToast("获取信息失败");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ChatBackgroundSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转对方信息
     */
    private void onUser() {
        if (uid == -1 || data == null) {
            ToastUtil.showToast("获取信息失败");
            return;
        }
        LordPersonalInformationActivity.startActivity(this, uid);
    }

    /**
     * 跳转送会员
     */
    private void onSendVip() {
        if (uid == -1 || data == null) {
            ToastUtil.showToast("获取信息失败");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, SendVipActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * A failed or null reply changes nothing, so data stays as it was. On the first load it stays
     * null and the guarded handlers keep showing the toast.
     */
    HttpManage.RequestResultListener getChatSetInfoCallback = new HttpManage.RequestResultListener<ChatSettingInfoBean>() {
        @Override
        public void result(ChatSettingInfoBean result) {
            if (result != null && result.getStatus() == 1) {
                data = result.getData();
                initDataInfo();
            }
        }
    };

    /**
     * Copies data into the header views and check boxes. It does nothing while data is null.
     */
    private void initDataInfo() {
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.getAvatar(), sdvHead);
            tvName.setText(data.getNickname());
            // The VIP name color and the male gender background are applied only when their flags
            // match. Otherwise the text color or background already on the view stays.
            if (data.getIsvip() == 1) {
                tvName.setTextColor(getResources().getColor(R.color.vip_name));
            }
            //性别 1为男
            if (data.getGender().equals("1")) {
                tvAge.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
            }
            // Concatenating with "" turns the age into a String, so it is shown as text.
            tvAge.setText("" + data.getAge());
            tvSuggest.setText(data.getSuggest());
            //"roam":1 漫游消息设置 0不漫游 1漫游7天 2漫游30天
            if (data.getRoam().equals("0")) {
                tvRoam.setText("不漫游");
            } else if (data.getRoam().equals("1")) {
                tvRoam.setText("7天漫游");
            } else if (data.getRoam().equals("2")) {
                tvRoam.setText("30天漫游");
            }
            // Setting the boxes here fires their change listeners, but the values equal data, so
            // no request is sent.
            chkStateRemind.setChecked(data.getNtnotice().equals("1"));
            chkBlacklist.setChecked(data.getIsblack() == 1);
        }
    }
}
