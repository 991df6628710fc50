/*
 * Shows the membership center: the user's profile, level badge, member privileges, an ad banner
 * and buttons that lead to payment. Views are bound through the annotated fields, filled by
 * VipCenterActivity_ViewBinding. initData requests member info and the ad, and onResume requests
 * member info again each time the screen comes back. The info callback fills the profile, swaps
 * the pay buttons and builds the privilege list for members. The ad callback feeds the banner. Pay
 * buttons and a banner click open VipPayActivity, and the user area opens VipGradeActivity.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.base.widget.ScrollViewWithListView;
import com.eltalin.xys.base.widget.SlideShowViewSulz;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.user.bean.VipADBean;
import com.eltalin.xys.module.user.bean.VipCenterInfoBean;
import com.eltalin.xys.module.user.view.adapter.VipAdvanceAdapter;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.xys.app.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心界面
 */
public class VipCenterActivity extends XYSBaseActivity implements SlideShowViewSulz.OnItemClickListener {

    @BindView(R.id.user_vip_center_activity_ssv)//广告位
    SlideShowViewSulz ssvAD;
    @BindView(R.id.personal_head_icon) //头像
    RoundedCornerImage rciUserImage;
    @BindView(R.id.user_vip_center_activity_tv_username) //用户名
    TextView tvName;
    @BindView(R.id.user_vip_center_activity_tv_describe)//用户描述
    TextView tvDescribe;

    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;

    @BindView(R.id.user_vip_center_activity_tv_level)//等级
    ImageView tvLevel;
    @BindView(R.id.user_vip_center_activity_tv_pay)//去支付1
    TextView tvPay;
    @BindView(R.id.user_vip_center_activity_tv_pay_2)//去支付2
    TextView tvPay2;
    @BindView(R.id.user_vip_center_activity_lv_vip_advance)//会员权益说明
    ScrollViewWithListView lvAdvance;
    ScrollView slDiv;
    @BindView(R.id.user_vip_center_activity_llyt_vip_user)//用户信息
    LinearLayout llytVipUser;


    private VipAdvanceAdapter adapter;
    private VipADBean adBean;

    /**
     * Stays null until the first successful info response, so tapping the user area does nothing
     * before that.
     */
    private VipCenterInfoBean.Data vipInfo;

    /**
     * Each resume sends a fresh info request, so the profile and buttons reflect any change made
     * on pages opened from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserModel userModel = new UserModel();
        userModel.requestVipCenterInfo(getInfoCallback);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initView() {
        tvTitle.setText("会员中心");
    }

    @Override
    public void initData() {
        UserModel userModel = new UserModel();
        userModel.requestVipCenterInfo(getInfoCallback);
        UserModel adModel = new UserModel();
        adModel.requestVipAD(getADCallback);
    }

    @Override
    public void initClick() {
        // Both pay buttons lead to the same payment screen.
        tvPay.setOnClickListener((View v) -> {
            OnPayClick();
        });
        tvPay2.setOnClickListener((View v) -> {
            OnPayClick();
        });
        llytVipUser.setOnClickListener((View v) -> {
            onUserClick();
        });

        ivBack.setOnClickListener((View v) -> {
            finish();
        });
    }

    private void onUserClick() {
        if(vipInfo!=null) {
            Intent intent = new Intent();
            intent.setClass(this, VipGradeActivity.class);
            // Passes the member flag from the last info response on to the grade screen.
            intent.putExtra("isVip", vipInfo.getIsvip());
            startActivity(intent);
        }
    }

    private void OnPayClick() {
        Intent intent = new Intent();
        intent.setClass(this, VipPayActivity.class);
        startActivity(intent);
    }

    //请求后台回调
    HttpManage.RequestResultListener getInfoCallback = new HttpManage.RequestResultListener<VipCenterInfoBean>() {
        @Override
        public void result(VipCenterInfoBean result) {
            // Only responses with status 1 update the screen, and the latest data is kept for
            // onUserClick.
            if (result != null && result.getStatus() == 1) {
                vipInfo = result.getData();
                ImageLoader.getInstance().displayImage(result.getData().getAvatar(), rciUserImage);
                tvName.setText(result.getData().getNickname());
                tvDescribe.setText(result.getData().getDesc());
                // The badge is hidden first and shown again only for members, with its image from
                // the title field. Members also see the second pay button instead of the first.
                tvLevel.setVisibility(View.GONE);
                if (result.getData().getIsvip() == 1) {
                    ImageLoadUtil.loadIv(result.getData().getTitle(), tvLevel);
                    tvLevel.setVisibility(View.VISIBLE);
                    //更新去开通会员信息
                    tvPay.setVisibility(View.GONE);
                    tvPay2.setVisibility(View.VISIBLE);
                }

                // The privilege list is rebuilt only when the server sends a non-empty list, and
                // the adapter gets the member flag to render each row.
                if(result.getVippower()!=null && result.getVippower().size()>0) {
                    adapter = new VipAdvanceAdapter(VipCenterActivity.this, result.getVippower(), result.getData().getIsvip());
                    lvAdvance.setAdapter(adapter);
                    //更新会员优势信息
                }
            }
        }
    };


    /**
     * The banner gets a one-item list holding the single ad picture. The whole result is kept so a
     * click can read its link.
     */
    HttpManage.RequestResultListener getADCallback = new HttpManage.RequestResultListener<VipADBean>() {
        @Override
        public void result(VipADBean result) {
            if (result != null && result.getStatus() == 1) {
                adBean = result;
                List<String> mDataValues = new ArrayList<>();
                mDataValues.add(result.getData().getPic());
                //轮播广告位
                ssvAD.setContent(mDataValues);
                ssvAD.setOnItemClickListener(VipCenterActivity.this);
            }
        }
    };

    @Override
    public void onItemClick(View v, int position) {
        // The position is ignored because there is only one ad. Its link type must be a numeric
        // string, or Integer.parseInt throws NumberFormatException.
        if (adBean != null) {
            turnToOtherPage(Integer.parseInt(adBean.getData().getLinkType()), adBean.getData().getLink());
        }
    }

    /**
     * The link type is not used: a null link does nothing, and any other link opens the payment
     * screen.
     */
    private void turnToOtherPage(int linkType, String value) {
        if (value == null)
            return;
        OnPayClick();
    }
}
