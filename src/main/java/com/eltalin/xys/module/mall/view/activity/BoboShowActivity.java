/*
 * Shows a paged list of show items loaded through MallModel into mBoboshowDatas, a list the
 * adapter shares. Results are appended, and a HAND_BOBO_SHOW_DATA_COMPLETED message tells the
 * handler to refresh the adapter. Pull-to-refresh posts HAND_REFRESH_DATA, and the handler then
 * clears the list and requests the first page again. Tapping a list item opens the goods detail
 * screen or plays a video. The share button shares the cover of the first item.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltalin.xys.R;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.module.mall.view.adapter.BoboShowListAdapter;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.BoboShowResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 波波秀
 */
public class BoboShowActivity extends XYSBaseActivity {
    /**
     * Message codes that MyWeakReferenceHandler handles; the model callback and the refresh
     * listener post them instead of touching the adapter directly.
     */
    private static final int HAND_BOBO_SHOW_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 4;
    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.boboshow_list)
    ListView mBoboshowList;
    @BindView(R.id.boboshow_refresh_view)
    XRefreshView mRefreshableView;

    /**
     * Only initData sets this, to 1, and nothing here increments it, so every request asks for the
     * page it currently holds.
     */
    private int mCurrentPage;
    private BoboShowListAdapter mBoboshowAdapter;
    private List<BoboShowResult.BoboShow> mBoboshowDatas = new ArrayList<>();
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    /**
     * 分享波波秀
     */
    @OnClick(R.id.boboshow_share_button)
    void OnClick() {
        // With an empty list the button does nothing, since get(0) would fail.
        if (mBoboshowDatas.size() > 0) {
            BoboShowResult.BoboShow boboShow = mBoboshowDatas.get(0);
            ShareManage shareManage = new ShareManage(this, boboShow.getCover());
            shareManage.showSharePlatform(this);
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.boboshow_actionbar_back)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mRefreshableView bound by the time super.onCreate returns, because it is used
        // right away.
        initRefreshList();
        requestBoboShowList();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_boboshow;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initView() {
        mBoboshowAdapter = new BoboShowListAdapter(this, mBoboshowDatas);
        mBoboshowList.setAdapter(mBoboshowAdapter);
        mBoboshowAdapter.setOnBoboShowListClickListener(new BoboShowListAdapter.OnBoboShowListClickListener() {
            @Override
            public void onClickTurnTo(int goodsId) {
                //跳转到商品详情
                MallDetailsActivity.startActivity(BoboShowActivity.this, goodsId);
            }

            public void onClickPlay(String src) {
                //播放视频
                Uri uri = Uri.parse(src);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The type is always set to video/mp4, whatever the URL points to.
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
        });
    }

    public void initRefreshList() {
        final CustomGifHeader header = new CustomGifHeader(this);
        mRefreshableView.setCustomHeaderView(header);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload runs through the handler, and stopRefresh(1000) is called right away,
                // without waiting for the request to finish.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }
        });
    }

    @Override
    public void initData() {
        // Resets to page 1 and empties the shared list. The adapter null check covers calls made
        // before initView has created it.
        mCurrentPage = 1;
        mBoboshowDatas.clear();
        if (mBoboshowAdapter != null) {
            mBoboshowAdapter.notifyDataSetChanged();
        }
    }

    private void requestBoboShowList() {
        mMallModel.requestMainMallBoboShowList(mCurrentPage, PAGE_SIZE);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BoboShowActivity.class);
        context.startActivity(intent);
    }

    class MyMallModelResult extends MallModelResult {
        //波波秀
        @Override
        public void requestMainMallBoboShowListResult(BoboShowResult result) {
            if (null != result) {
                // A non-success status shows the server's content text as a toast and leaves the
                // list unchanged.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<BoboShowResult.BoboShow> boboshows = result.getData();
                    if (null != boboshows) {
                        // Results are appended rather than replacing the list, so a refresh relies
                        // on initData clearing the list first.
                        mBoboshowDatas.addAll(boboshows);
                    }
                    mHandler.sendEmptyMessage(HAND_BOBO_SHOW_DATA_COMPLETED);
                }
            }
        }
    }

    static class MyWeakReferenceHandler extends WeakReferenceHandler<BoboShowActivity> {
        public MyWeakReferenceHandler(BoboShowActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(BoboShowActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_BOBO_SHOW_DATA_COMPLETED:
                    ref.mBoboshowAdapter.notifyDataSetChanged();
                    break;
                case HAND_REFRESH_DATA:
                    // Clearing first stops the reloaded page 1 from being appended after the old
                    // items.
                    ref.initData();
                    //重新加载第一页
                    ref.requestBoboShowList();
                    break;

                default:
                    break;
            }
        }
    }

}
