/*
 * Shows the member-level screen: a WebView loading a fixed page, plus native views for the current
 * and next level. The base activity's hooks supply the layout, set the title, wire the back button
 * and start loading. initData configures and loads the WebView, then requests grade info. The
 * request's callback fills the icons, texts and progress bar, and keeps the response data in
 * vipInfo.
 */
package com.eltalin.xys.module.user.view.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.user.bean.VipGradeBean;
import com.eltalin.xys.net.UserModel;

public class VipGradeActivity extends XYSBaseActivity {
    @BindView(R.id.user_vip_grade_activity_wv_vip_info)
    WebView wvVipInfo;
    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;
    @BindView(R.id.user_vip_grade_activity_tv_describe)
    TextView tvDescribe;
    @BindView(R.id.user_vip_grade_activity_tv_start_point)
    TextView tvStartPoint;
    @BindView(R.id.user_vip_grade_activity_tv_end_point)
    TextView tvEndPoint;
    @BindView(R.id.user_vip_grade_activity_iv_title_grade)
    ImageView ivTitleGrade;
    @BindView(R.id.user_vip_grade_activity_iv_present_grade)
    ImageView ivPresentGrade;
    @BindView(R.id.user_vip_grade_activity_iv_next_grade)
    ImageView ivNextGrade;
    @BindView(R.id.user_vip_grade_activity_pb_current)
    ProgressBar pbCurrent;
    @BindView(R.id.user_vip_grade_activity_tv_other_describe)
    TextView tvOtherDescribe;

    /**
     * Holds the data of the last response with status 1; only the request callback writes it.
     */
    private VipGradeBean.Data vipInfo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_vip_grade;
    }

    @Override
    public void initView() {
        tvTitle.setText("会员等级");
    }

    @Override
    public void initData() {
        initWebview();
        // The callback runs only when the response arrives, so the grade views stay empty until
        // then.
        new UserModel().requestVipGradeInfo(getVipGradeInfoCallback);
    }

    private void initWebview() {
        //设置WebView使用内置缓存
        WebSettings webSettings = wvVipInfo.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //location-api
        webSettings.setGeolocationEnabled(true);
        //dom
        webSettings.setDomStorageEnabled(true);
        wvVipInfo.getSettings().setGeolocationEnabled(true);
        wvVipInfo.getSettings().setDomStorageEnabled(true);
        wvVipInfo.loadUrl("http://api.vipapp.example/html/member/memberlevel.html");
    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * Does nothing if the result is null or its status is not 1, so the views keep whatever they
     * showed before.
     */
    HttpManage.RequestResultListener getVipGradeInfoCallback = new HttpManage.RequestResultListener<VipGradeBean>() {
        @Override
        public void result(VipGradeBean result) {
            if (result == null) return;
            if (result.getStatus() == 1) {
                vipInfo = result.getData();
                // Both credit thresholds come as strings; a value that is not an integer makes
                // parseInt throw NumberFormatException.
                int totalGradePoint = Integer.parseInt(vipInfo.getVipHigherCredit());
                int currentGradePoint = Integer.parseInt(vipInfo.getViplowerCredit());
                // The bar covers only the span between the current and next level thresholds, e.g.
                // lower 1000 and higher 3000 give a max of 2000.
                pbCurrent.setMax(totalGradePoint - currentGradePoint);
                ImageLoader.getInstance().displayImage(vipInfo.getVipgroupLower(), ivPresentGrade);
                ImageLoader.getInstance().displayImage(vipInfo.getVipgroupHigher(), ivNextGrade);
                ImageLoader.getInstance().displayImage(vipInfo.getTitleicon(), ivTitleGrade);
                tvDescribe.setText(vipInfo.getDesc());
                // Shows the threshold strings as received, not the parsed numbers.
                tvStartPoint.setText(vipInfo.getViplowerCredit());
                tvEndPoint.setText(vipInfo.getVipHigherCredit());
                tvOtherDescribe.setText(vipInfo.getOthreDesc());
                // The progress is offset by the lower threshold to match the bar's range: with
                // lower 1000 and a grade of 1800, the progress is 800 of 2000.
                pbCurrent.setProgress(vipInfo.getMygrade() - currentGradePoint);
            }

        }
    };

}
