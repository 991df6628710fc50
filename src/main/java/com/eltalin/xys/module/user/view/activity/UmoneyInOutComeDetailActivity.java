/*
 * Shows one day's income or outcome detail records, chosen by the "inout" extra, with paging
 * driven by ScrollPageManage. onCreate reads the extras and sets the title. For outcome it also
 * links the edit button to UmoneyConsumeDetailActivity, and any type other than the two constants
 * finishes the screen. Loading follows the lifecycle: onResume requests page mCurrentPage, while
 * onPause empties the list, clears the manager's pages and sets mCurrentPage to 0, so each return
 * to the screen loads again instead of keeping what was shown. Replies are appended to
 * mDetailDatas, the adapter's backing list, and the redraw happens in the handler.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.user.view.adapter.UmoneyInOutDetailAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.InOutComeDetailResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的币收入和消费详情页面
 */
public class UmoneyInOutComeDetailActivity extends BaseActivity{
    private ListView mDetailList;
    private UmoneyInOutDetailAdapter mUmoneyInOutDetailAdapter;
    private List<InOutComeDetailResult.InOutComeDetail> mDetailDatas = new ArrayList<>();
    private MyWeakReferenceHandler mHandler;
    private MineModel mMineModel;

    /**
     * Read in onCreate with -1 as the default when the extra is missing, then compared with
     * UMONEY_INCOME and UMONEY_OUTCOME.
     */
    private int mUmoneyInOutType;
    /** 获取的日期 **/
    private String mDayStr;
    /**
     * Title strings loaded in onCreate, one of which is chosen by mUmoneyInOutType.
     */
    private String mRevenueDetail;
    private String mConsumeDetail;

    /** 当前的分页 **/
    private int mCurrentPage;

    /** 请求的分页大小 **/
    private static final int PAGE_SIZE = 20;

    /** 收入 **/
    public static final int UMONEY_INCOME = 1;

    /** 消费 **/
    public static final int UMONEY_OUTCOME = 2;

    /** 请求数据完成 **/
    private static final int HAND_DATA_COMPLETED = 1;

    /**
     * Reports the next page number through changeToNextPage, and onPause clears its pages.
     */
    private ScrollPageManage mScrollPageManage;

    static class MyWeakReferenceHandler extends WeakReferenceHandler<UmoneyInOutComeDetailActivity>{

        public MyWeakReferenceHandler(UmoneyInOutComeDetailActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(UmoneyInOutComeDetailActivity ref, Message msg) {
            // Only HAND_DATA_COMPLETED is handled. It redraws rows that were already appended.
            switch (msg.what){
                case HAND_DATA_COMPLETED:
                    ref.mUmoneyInOutDetailAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    public UmoneyInOutComeDetailActivity() {
        mMineModel = new MineModel(new MyMineModelResult());
        // The model and the handler exist from construction, before the first request in onResume.
        mHandler = new MyWeakReferenceHandler(this);
    }

    /**
     * The inout value should be UMONEY_INCOME or UMONEY_OUTCOME. Any other value makes onCreate
     * finish the screen.
     */
    public static void startActivity(Context context, String dayStr, int inout){
        Intent intent = new Intent(context, UmoneyInOutComeDetailActivity.class);
        intent.putExtra("dayStr", dayStr);
        intent.putExtra("inout", inout);
        context.startActivity(intent);
    }

    class MyMineModelResult extends MineModelResult{
        @Override
        public void requestInOutComeDetailDataResult(InOutComeDetailResult result) {
            if(result != null){
                if(result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else{
                    List<InOutComeDetailResult.InOutComeDetail> detailData = result.getData();
                    if(detailData != null){
                        mDetailDatas.addAll(detailData);
                    }
                    // Sent even when data is null, so the list is redrawn after every successful
                    // reply.
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney_inout_detail);
        /** 获取Intent中的信息 **/
        mUmoneyInOutType = getIntent().getIntExtra("inout", -1);
        mDayStr = getIntent().getStringExtra("dayStr");
        /** 获取String资源 **/
        mRevenueDetail = getResources().getString(R.string.activity_umoney_detail_revenue);
        mConsumeDetail = getResources().getString(R.string.activity_umoney_detail_consume);
        // Income hides the edit button, while outcome keeps it and opens the editable consume
        // detail for the same day.
        if(mUmoneyInOutType == UMONEY_INCOME){
            customCommonActionBar(mRevenueDetail);
           /** 收入详情不显示编辑 **/
            findViewById(R.id.umoney_inout_detail_edit).setVisibility(View.GONE);
        } else if(mUmoneyInOutType == UMONEY_OUTCOME){
            customCommonActionBar(mConsumeDetail);
            /** 消费详情点击编辑跳转到编辑界面 **/
            findViewById(R.id.umoney_inout_detail_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmoneyConsumeDetailActivity.startActivity(UmoneyInOutComeDetailActivity.this, mDayStr);
                }
            });
        } else{
            // finish() does not end onCreate, so initView below still runs.
            finish();
        }
        initView();
    }

    private void initView(){
        /** 显示加载信息的列表 **/
        mDetailList = (ListView) findViewById(R.id.inout_detail_list);
        // The flag is true only for UMONEY_INCOME and false for every other type.
        mUmoneyInOutDetailAdapter = new UmoneyInOutDetailAdapter(this, mDetailDatas, mUmoneyInOutType == UMONEY_INCOME);
        mDetailList.setAdapter(mUmoneyInOutDetailAdapter);
        // Uses the same PAGE_SIZE as each request, so the manager's pages match the replies.
        mScrollPageManage = new ScrollPageManage(mUmoneyInOutDetailAdapter, mDetailList, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // The manager's page number is taken over as it is and requested.
                mCurrentPage = currentPage;
                requestInOutComeDetailData();
            }
        });
    }

    private void initData(){
        // Only sends a request. Clearing the old rows is left to onPause.
        requestInOutComeDetailData();
    }

    private void requestInOutComeDetailData(){
        // The type from the intent is passed through unchanged, so one request serves both income
        // and outcome.
        mMineModel.requestInOutComeDetailData(mDayStr, mUmoneyInOutType, mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from the edit screen loads the
        // day again.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        /** 1.清除数据 **/
        mDetailDatas.clear();
        mUmoneyInOutDetailAdapter.notifyDataSetChanged();
        /** 2.当前正在显示的分页重置 **/
        mScrollPageManage.clearPages();
        // Set to 0 rather than 1, so the request from the next onResume is sent with page 0.
        mCurrentPage = 0;
    }
}
