/*
 * Shows the user's reward records in a list, reusing the income-records layout with two views
 * hidden and a header relabelled. initData sends one request; MyMineModelResult replaces the list
 * contents on status 1 and posts a message so the handler notifies the adapter, or toasts the
 * server text on any other status.
 */
package com.eltalin.xys.module.user.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.RewardAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.RewardRecordsResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends BaseActivity implements View.OnClickListener {

    private static final int HAND_MINE_REWARD_RECORDS_SUCCEED = 0x01; // 获奖记录完成
    private ListView mOtherListview;
    private String mAward;
    private String mRecordTitle;
    private RewardAdapter mRewardAdapter;
    /**
     * The adapter is built on this same instance, so changing it and notifying the adapter updates
     * the list.
     */
    private List<RewardRecordsResult.UMessage> mRewardList = new ArrayList<>();
    private MineModel mineModel=new MineModel(new MyMineModelResult());
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_records);
        mRecordTitle = getResources().getString(R.string.activity_award_record_title);
        customCommonActionBar(mRecordTitle);
        initView();
        initData();
    }

    private void initData() {
        // This is the only request, with fixed arguments 1 and 10; no further pages are ever asked
        // for.
        mineModel.requestRewardRecords(1, 10);
    }

    private void initView() {
        mAward = getResources().getString(R.string.activity_award);
        // The shared layout's views that reward records do not use are hidden, and the amount
        // header shows the award label.
        findViewById(R.id.records_view1).setVisibility(View.GONE);
        findViewById(R.id.records_time).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.records_umoney)).setText(mAward);
        mOtherListview = (ListView) findViewById(R.id.listview);
        mRewardAdapter=new RewardAdapter(this,mRewardList);
        mOtherListview.setAdapter(mRewardAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 网络回调
     */
    private class MyMineModelResult extends MineModelResult {

        @Override
        public void requestRewardRecordsResult(RewardRecordsResult result) {
            super.requestRewardRecordsResult(result);
            if(result!=null){
                if(result.getStatus()!= 1){
                    ToastUtil.showToast(result.getContent());
                }else{
                    if(mRewardList!=null){
                        // Cleared before addAll, so each response replaces the list rather than
                        // appending to it.
                        mRewardList.clear();
                    }
                    List<RewardRecordsResult.UMessage> message=result.getMessage();
                    mRewardList.addAll(message);
                    // The adapter is notified through the handler rather than directly from the
                    // callback.
                    mHandler.sendEmptyMessage(HAND_MINE_REWARD_RECORDS_SUCCEED);
                }
            }
        }
    }

    /**
     * Static nested class: it reaches the activity only through the ref passed to handleMessage.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<RewardActivity> {

        public MyWeakReferenceHandler(RewardActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(RewardActivity ref, Message msg) {
            switch (msg.what){
                case HAND_MINE_REWARD_RECORDS_SUCCEED:
                    ref.mRewardAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
