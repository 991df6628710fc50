/*
 * Lets the user pick one report reason from six rows, then either submits a post report directly
 * or passes the reason on to ReportImageChooseActivity for evidence. onCreate reads two colors,
 * wires the views in initView and presets a canceled result. Clicks all go through onClick, which
 * stores the clicked row's tag in mChooosedItem and calls changeShowIcons to mark that row as the
 * single selection and enable the next button. For post reports the button calls requestAccusation
 * on mCircleModel, whose answer arrives in MyCircleModelResult and closes the screen on status 1.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.TransferCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Check-mark views, one per reason row; changeShowIcons hides all six and shows only the one
     * that belongs to the clicked row.
     */
    private View mYinghuiIcon, mGuanggaoIcon, mYingsiIcon, mOtherIcon, mZhengzhiIcon, mPianQianIcon;
    /**
     * The six clickable reason rows, filled in initView; changeShowIcons walks this list to reset
     * every row's background before highlighting one.
     */
    private List<View> mItemView = new ArrayList<View>();
    private Button mNextBtn;//跳转到下一个页面
    /**
     * Background for unselected rows; it is read in onCreate before initView, so it is set by the
     * time any row can be clicked.
     */
    private int mWhiteColor;

    private int mChoosedColor;
    /**
     * Network model whose callbacks land in MyCircleModelResult, so its answers act on this
     * activity.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    private ReportParams mReportParams;
    /**
     * Tag of the last clicked reason row; the next button stays disabled until a row click sets
     * it, so it is always set when the button can be pressed.
     */
    private String mChooosedItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mWhiteColor = getResources().getColor(R.color.color_global_8);
        mChoosedColor = getResources().getColor(R.color.color_global_24);
        initView();
        // Preset a canceled result so leaving without a successful report returns RESULT_CANCELED;
        // only the success callbacks replace it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);//如果用户没操作，取消上传
    }

    /**
     * The params travel as a Serializable extra under "reportParams", the key initView reads back,
     * so the two keys must stay equal.
     */
    public static void startActivity(Context context, ReportParams reportParams) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportParams", reportParams);
        context.startActivity(intent);
    }

    private void initView() {
        // No null check follows, so the activity must be launched with the "reportParams" extra,
        // as startActivity does.
        mReportParams = (ReportParams) getIntent().getSerializableExtra("reportParams");
        mNextBtn = (Button) findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(this);
        mNextBtn.setEnabled(false);// 下一步按钮默认不可点击

        // Post reports are finished on this screen, so the button submits; every other type goes
        // on to the evidence screen.
        if (mReportParams.getType() == ReportImageChooseActivity.REPORT_TYPE_POST)
            mNextBtn.setText("提交");
        else
            mNextBtn.setText("下一步");

        findViewById(R.id.tv_jubao).setOnClickListener(this);

        findViewById(R.id.report_actionbar_back).setOnClickListener(this);

        mItemView.add(findViewById(R.id.report_item_yinghui));
        mItemView.add(findViewById(R.id.report_item_guanggao));
        mItemView.add(findViewById(R.id.report_item_yingsi));
        mItemView.add(findViewById(R.id.zhengzhi_layout));
        mItemView.add(findViewById(R.id.pianqian_layout));
        mItemView.add(findViewById(R.id.other_layout));

        // Each row routes to onClick, where its view id picks the matching icon.
        for (int i = 0; i < mItemView.size(); i++) {
            mItemView.get(i).setOnClickListener(this);
        }

        mYinghuiIcon = findViewById(R.id.report_item_yinghui_icon);
        mGuanggaoIcon = findViewById(R.id.report_item_guanggao_icon);
        mYingsiIcon = findViewById(R.id.report_item_yingsi_icon);
        mZhengzhiIcon = findViewById(R.id.zhengzhi_icon);
        mPianQianIcon = findViewById(R.id.pianqian_icon);
        mOtherIcon = findViewById(R.id.other_icon);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_actionbar_back:
                finish();
                break;
            case R.id.tv_jubao://先到举报须知部分
                BaseWebActivity.startActivity(ReportActivity.this, "https://api.reportapp.example/html/jubaoxuzhi/");
                break;
            case R.id.report_item_yinghui:
                // The row's layout tag is the reason value sent on; String.valueOf turns a row
                // with no tag into the text "null".
                mChooosedItem = String.valueOf(v.getTag());
                changeShowIcons(v, mYinghuiIcon);
                break;
            case R.id.report_item_guanggao:
                mChooosedItem = String.valueOf(v.getTag());
                changeShowIcons(v, mGuanggaoIcon);
                break;
            case R.id.report_item_yingsi:
                mChooosedItem = String.valueOf(v.getTag());
                changeShowIcons(v, mYingsiIcon);
                break;
            case R.id.zhengzhi_layout://政治敏感
                mChooosedItem = String.valueOf(v.getTag());
                changeShowIcons(v, mZhengzhiIcon);
                break;
            case R.id.pianqian_layout://暴力欺诈
                mChooosedItem = String.valueOf(v.getTag());
                changeShowIcons(v, mPianQianIcon);
                break;
            case R.id.other_layout://其他
                mChooosedItem = String.valueOf(v.getTag());
                changeShowIcons(v, mOtherIcon);
                break;
            case R.id.btn_next:
                // Post reports submit with an empty description, and only when both pid and fid
                // differ from -1. Other types need a uid other than -1, store the reason under
                // "mchoooseditem" for ReportImageChooseActivity.initView to read, and open that
                // screen for a result. Failing either check, the click does nothing.
                if (mReportParams.getType() == ReportImageChooseActivity.REPORT_TYPE_POST) {
                    if (mReportParams.getPid() != -1 && mReportParams.getFid() != -1) {
                        mCircleModel.requestAccusation(mReportParams.getPid(), mReportParams.getFid(), mChooosedItem, "");
                    }
                } else {
                    if (mReportParams.getUid() != -1) {
                        TransferCacheUtils.putTransferData("mchoooseditem", mChooosedItem);
                        ReportImageChooseActivity.startActivityForResult(ReportActivity.this,
                                mReportParams);//传递值type进去
                    }
                }
                break;
        }
    }

    /**
     * Keeps exactly one row selected: it resets all icons and row backgrounds, then marks the
     * clicked row. The first call enables the next button, and nothing in this class disables it
     * again.
     */
    private void changeShowIcons(View view, View showView) {
        mYinghuiIcon.setVisibility(View.INVISIBLE);
        mGuanggaoIcon.setVisibility(View.INVISIBLE);
        mYingsiIcon.setVisibility(View.INVISIBLE);
        mOtherIcon.setVisibility(View.INVISIBLE);
        mZhengzhiIcon.setVisibility(View.INVISIBLE);
        mPianQianIcon.setVisibility(View.INVISIBLE);
        for (int i = 0; i < mItemView.size(); i++) {
            mItemView.get(i).setBackgroundColor(mWhiteColor);
        }

        view.setBackgroundColor(mChoosedColor);

        showView.setVisibility(View.VISIBLE);

        mNextBtn.setEnabled(true);
        mNextBtn.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * A null result is ignored. Status 1 opens the confirmation screen, sets RESULT_OK and closes
     * this one. Any other status shows the server's content text as a toast.
     */
    private class MyCircleModelResult extends CircleModelResult {
        @Override
        public void requestReportManResult(StatusResult result) {
            super.requestReportManResult(result);

            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    AccuseSubmitAlreadyActivity.startActivity(ReportActivity.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }

        /**
         * Answer to the requestAccusation call made for post reports; it is handled the same way
         * as requestReportManResult.
         */
        @Override
        public void requestAccusationResult(StatusResult result) {
            super.requestAccusationResult(result);
            Log.e("ReportDebug", "result=======" + result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    AccuseSubmitAlreadyActivity.startActivity(ReportActivity.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }
}
