/*
 * Lists one day's outcome detail records page by page and deletes the checked ones after a
 * confirmation dialog. The day comes from the "dayStr" extra written by startActivity. initData
 * clears the list, resets the ScrollPageManage pages and requests page 1, and the manager's
 * changeToNextPage callback supplies later page numbers. Replies are appended to mDetailDatas,
 * which the adapter shares, and the redraw happens in the handler. A successful delete posts
 * HAND_TO_REFRESH_DATA, so the whole day is reloaded from page 1 rather than rows being removed
 * locally.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.view.adapter.UmoneyConsumeDetailListAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.InOutComeDetailResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的币消费详情界面
 */
public class UmoneyConsumeDetailActivity extends BaseActivity{
    private ListView mConsumeDetailList;
    private UmoneyConsumeDetailListAdapter mConsumeDetailListAdapter;
    /**
     * The adapter's backing list. Its items carry the checked flag that
     * getSelectedConsumeDetailIds reads when a delete is confirmed.
     */
    private List<InOutComeDetailResult.InOutComeDetail> mDetailDatas = new ArrayList<>();
    private MyWeakReferenceHandler mHandler;
    private MineModel mMineModel;

    /**
     * Day key read from the intent in onCreate. It is null when the activity is started without
     * the "dayStr" extra.
     */
    private String mDayStr;
    /** 当前的分页 **/
    private int mCurrentPage;

    /** 请求的分页大小 **/
    private static final int PAGE_SIZE = 20;

    /** 请求数据完成 **/
    private static final int HAND_DATA_COMPLETED = 1;

    /** 重新请求数据 **/
    private static final int HAND_TO_REFRESH_DATA = 2;

    /**
     * Tracks the pages shown and reports the next page number through changeToNextPage. Its pages
     * are cleared by initData.
     */
    private ScrollPageManage mScrollPageManage;

    static class MyWeakReferenceHandler extends WeakReferenceHandler<UmoneyConsumeDetailActivity>{

        public MyWeakReferenceHandler(UmoneyConsumeDetailActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(UmoneyConsumeDetailActivity ref, Message msg) {
            // HAND_DATA_COMPLETED only redraws, and HAND_TO_REFRESH_DATA reloads everything from
            // page 1.
            switch (msg.what){
                case HAND_DATA_COMPLETED:
                    ref.mConsumeDetailListAdapter.notifyDataSetChanged();
                    break;
                case HAND_TO_REFRESH_DATA:
                    ref.initData();
                    break;
                default:
                    break;
            }
        }
    }

    public UmoneyConsumeDetailActivity() {
        // The model and the handler are built at construction, so both exist before onCreate sends
        // the first request.
        mMineModel = new MineModel(new MyMineModelResult());
        mHandler = new MyWeakReferenceHandler(this);
    }

    public static void startActivity(Context context, String dayStr){
        Intent intent = new Intent(context, UmoneyConsumeDetailActivity.class);
        // The "dayStr" key must match the one onCreate reads back.
        intent.putExtra("dayStr", dayStr);
        context.startActivity(intent);
    }

    class MyMineModelResult extends MineModelResult{
        @Override
        public void requestInOutComeDetailDataResult(InOutComeDetailResult result) {
            if(result != null){
                if(result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else{
                    // A null data list adds nothing, but HAND_DATA_COMPLETED is still sent, so the
                    // list is redrawn in either case.
                    List<InOutComeDetailResult.InOutComeDetail> detailData = result.getData();
                    if(detailData != null){
                        mDetailDatas.addAll(detailData);
                    }
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }

        @Override
        public void requestDeleteConsumeDetailResult(StatusResult result) {
            if(result != null){
                if(result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                } else{
                    // Only a confirmed delete reloads. A failed one shows the server text and
                    // leaves the rows and their checks as they were.
                    mHandler.sendEmptyMessage(HAND_TO_REFRESH_DATA);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umoney_consume_detail);
        customCommonActionBar("消费详情");
        /** 获取intent的信息 **/
        mDayStr = getIntent().getStringExtra("dayStr");
        // initView must run before initData, because initData uses the adapter and the
        // ScrollPageManage that initView creates.
        initView();
        initData();
    }

    private void initView(){
        /** 显示加载信息的列表 **/
        mConsumeDetailList = (ListView) findViewById(R.id.umoney_consume_detail_list);
        mConsumeDetailListAdapter = new UmoneyConsumeDetailListAdapter(this, mDetailDatas);
        mConsumeDetailList.setAdapter(mConsumeDetailListAdapter);
        // The manager gets the same PAGE_SIZE that each request sends, so its paging matches the
        // size of each reply.
        mScrollPageManage = new ScrollPageManage(mConsumeDetailListAdapter, mConsumeDetailList, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // The manager's page number is taken over as it is and requested at once.
                mCurrentPage = currentPage;
                requestInOutComeDetailData();
            }
        });
        /** 点击删除事件，删除选中项 **/
        findViewById(R.id.umoney_inout_detail_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, then its text and result listener are set on the
                // fragment that showDialog returns.
                GlobalTextConfirmDialogFragment confirmDialogFragment = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(UmoneyConsumeDetailActivity.this, GlobalTextConfirmDialogFragment.class);
                confirmDialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText("您确定要删除该消费记录吗？");
                    }
                });
                confirmDialogFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void cancel(String... strings) {

                    }

                    @Override
                    public void confirm(String... strings) {
                        /** 1.筛选出删除哪些id **/
                        List<String> selectedIds = getSelectedConsumeDetailIds();
                        /** 2.发送删除信息 **/
                        mMineModel.requestDeleteConsumeDetail(selectedIds);
                    }
                });
            }
        });
    }

    private void initData(){
        /** 1.清除数据 **/
        mDetailDatas.clear();
        // The adapter is notified right after clearing so old rows leave the screen before the new
        // page arrives.
        mConsumeDetailListAdapter.notifyDataSetChanged();
        /** 2.当前正在显示的分页重置 **/
        mScrollPageManage.clearPages();
        mCurrentPage = 1;
        /** 3.重新加载数据 **/
        requestInOutComeDetailData();
    }

    /**
     * 获得选中的消费详情id列表
     */
    private List<String> getSelectedConsumeDetailIds(){
        // Null entries and unchecked entries are skipped. Each id is sent as its decimal string,
        // so id 42 becomes "42", in list order.
        List<String> goods = new ArrayList<>();
        for(int i = 0; i < mDetailDatas.size(); i++){
            InOutComeDetailResult.InOutComeDetail good = mDetailDatas.get(i);
            if(good != null && good.isChecked()){
                goods.add(String.valueOf(good.getId()));
            }
        }
        return goods;
    }

    private void requestInOutComeDetailData(){
        // Always asks for outcome records (UMONEY_OUTCOME) of mDayStr, using the current page and
        // PAGE_SIZE.
        mMineModel.requestInOutComeDetailData(mDayStr, UmoneyInOutComeDetailActivity.UMONEY_OUTCOME, mCurrentPage, PAGE_SIZE);
    }
}
