/*
 * Lets the user pick a chat roaming option from the 0day, 7day and 30day rows, then sends the
 * choice to the server. The starting option and the uid come from the launching Intent as roamType
 * and uid, and both are -1 when absent. initData also starts a VIP request; its callback sets
 * isVip, which gates the third option and decides whether the pay link stays. Selecting a row
 * updates the three checkboxes first, then submits the row index under the key "roam".
 */
package com.eltalin.xys.module.chat.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.user.bean.IsVipBean;
import com.eltalin.xys.module.user.view.activity.VipPayActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.ToastUtil;

/**
 * 漫游设置
 */

public class ChatRoamSettingActivity extends XYSBaseActivity {

    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;

    @BindView(R.id.chat_chat_roam_setting_activity_llyt_0day)
    LinearLayout llyt0Day;
    @BindView(R.id.chat_chat_roam_setting_activity_llyt_7day)
    LinearLayout llyt7Day;
    @BindView(R.id.chat_chat_roam_setting_activity_llyt_30day)
    LinearLayout llyt30Day;
    @BindView(R.id.chat_chat_roam_setting_activity_chk1)
    CheckBox chk1;
    @BindView(R.id.chat_chat_roam_setting_activity_chk2)
    CheckBox chk2;
    @BindView(R.id.chat_chat_roam_setting_activity_chk3)
    CheckBox chk3;
    @BindView(R.id.user_vip_center_activity_tv_pay_vip)
    TextView tvPayVip;

    /**
     * Stays false until the VIP callback reports isvip == 1. Taps on the third row are refused
     * while that request is pending, and also when it reports anything else.
     */
    private boolean isVip;
    /**
     * -1 means no option is chosen. It matches no case in setRoamSelectDisplay, so all three boxes
     * stay unchecked.
     */
    private int roamType = -1;
    private int uid = -1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_roam_setting;
    }

    @Override
    public void initView() {
        tvTitle.setText("聊天记录漫游");
        // Renders roamType as it stands when this runs. A value of -1 leaves every box unchecked.
        setRoamSelectDisplay(roamType);
    }

    @Override
    public void initData() {
        roamType = getIntent().getIntExtra("roamType", -1);
        uid = getIntent().getIntExtra("uid", -1);
        UserModel userModel = new UserModel();
        // The request is asynchronous: isVip changes only later, inside getIsVipCallback.
        userModel.requestIsVip(getIsVipCallback);
    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener((view) -> {
            finish();
        });
        llyt0Day.setOnClickListener((view) -> {
            // Row indexes 0, 1 and 2 are both the values sent to the server and the cases handled
            // in setRoamSelectDisplay.
            onItemSelect(0);
        });
        llyt7Day.setOnClickListener((view) -> {
            onItemSelect(1);
        });
        llyt30Day.setOnClickListener((view) -> {
            onItemSelect(2);
        });
        tvPayVip.setOnClickListener((view) -> {
            onPayVip();
        });
    }

    /**
     * 支付vip
     */
    private void onPayVip() {
        Intent intent = new Intent();
        intent.setClass(this, VipPayActivity.class);
        startActivity(intent);
    }

    private void onItemSelect(int type) {
        // Only type 2 needs VIP. For example, a non-VIP tapping the 30day row gets a toast, and
        // neither the checkboxes nor the server change. Tapping row 0 or 1 goes through.
        if (type == 2 && !isVip) {
            ToastUtil.showToast("请开通会员");
        } else {
            // The display changes before the server answers, and the submit callback leaves it as
            // it is.
            setRoamSelectDisplay(type);
            UserModel userModel = new UserModel();
            userModel.submitChatSet(uid, "roam", type, getSetRomaCallback);
        }
    }

    private void setRoamSelectDisplay(int type) {
        // All three boxes are cleared first, so exactly one ends up checked for types 0 to 2, and
        // none for any other value.
        chk1.setChecked(false);
        chk2.setChecked(false);
        chk3.setChecked(false);
        switch (type) {
            case 0:
                chk1.setChecked(true);
                break;
            case 1:
                chk2.setChecked(true);
                break;
            case 2:
                chk3.setChecked(true);
                break;
        }
    }

    HttpManage.RequestResultListener getSetRomaCallback = new HttpManage.RequestResultListener<CommonResultBean>() {
        @Override
        public void result(CommonResultBean object) {
            if (object != null) {
                if (object.getStatus() == 1) {
                    //设置成功
                } else {
                    //设置失败
                }
            }
        }
    };

    HttpManage.RequestResultListener getIsVipCallback = new HttpManage.RequestResultListener<IsVipBean>() {
        @Override
        public void result(IsVipBean object) {
            if (object != null) {
                // The VIP flag is read only when status is 1. For a null result or any other
                // status, isVip keeps its previous value.
                if (object.getStatus() == 1) {
                    //成功
                    isVip = object.getIsvip() == 1;
                    // Only the VIP case changes visibility: the pay link is hidden and chk3 is
                    // shown. For non-VIP users both keep whatever visibility the layout gave them.
                    if (isVip) {
                        tvPayVip.setVisibility(View.GONE);
                        chk3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
}
