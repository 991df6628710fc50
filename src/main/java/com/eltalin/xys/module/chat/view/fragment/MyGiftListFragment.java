/*
 * Shows a paged list of gifts received by the user whose id comes in the "uid" argument. UserModel
 * requests each page, and MyUserModelResult receives it, appends it to mMineGiftList, which backs
 * the adapter, and posts a message to the handler. The handler then refreshes the adapter and the
 * empty-state text. Scrolling to the end makes ScrollPageManage report the next page number, which
 * is stored in mCurrentPage and requested. Pull-to-refresh posts a message that clears the list
 * and reloads from page 1. In onCreateView, initView must run before initData, because initData
 * uses the adapter and the scroll manager.
 */
package com.eltalin.xys.module.chat.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MyGiftListAdapter;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.MineGiftListResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyGiftListFragment extends BaseFragment {

    private static final int HAND_GIFT_LIST_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    private XRefreshView mRefreshableView;
    /**
     * Shared by the scroll manager and every request, so both agree on how many rows make up a
     * page.
     */
    private final static int PAGE_SIZE = 15;
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    /**
     * Shared list behind the adapter: results only append to it, and only initData empties it.
     */
    private List<MineGiftListResult.MineGiftList> mMineGiftList = new ArrayList<>();
    private MyGiftListAdapter mGiftListAdapter;
    private ListView mGiftListView;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private ScrollPageManage mScrollPageManage;
    /**
     * Pages start at 1; initData resets the value and the scroll listener overwrites it.
     */
    private int mCurrentPage;
    private int mUid;
    private View mEmptyArea;
    private TextView mEmptyText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mygift_list, container, false);
        // Read before initData because every request sends mUid; Bundle.getInt yields 0 when the
        // key is missing.
        mUid = getArguments().getInt("uid");
        initView(view);
        initRefresh(view);
        initData();
        return view;
    }


    /**
     * 更新视图
     */
    private void updateView() {
        // Notified first so the rows match the list whether or not the empty area is shown.
        mGiftListAdapter.notifyDataSetChanged();
        if (mMineGiftList.isEmpty()) {
            mEmptyArea.setVisibility(View.VISIBLE);
            // The same empty list reads as "you" or "Ta" depending on whether it belongs to the
            // logged-in user.
            if (mUid == UserConfigManage.getInstance().getUserId()){
                mEmptyText.setText("您还没有收到礼物哦~");
            } else {
                mEmptyText.setText("Ta还没有收到礼物哦~");
            }
        } else {
            mEmptyArea.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        mGiftListView = (ListView) view.findViewById(R.id.fragment_mygift_listview);
        mGiftListAdapter = new MyGiftListAdapter(getActivity(), mMineGiftList);
        mGiftListView.setAdapter(mGiftListAdapter);
        mScrollPageManage = new ScrollPageManage(mGiftListAdapter, mGiftListView, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int page) {
                // Stored before requesting so requestMineGiftList sends this page.
                mCurrentPage = page;
                requestMineGiftList();
            }
        });
        mEmptyArea = view.findViewById(R.id.mygift_empty_area);
        mEmptyText = (TextView)view.findViewById(R.id.mygift_empty_text);

    }

    private void initRefresh(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.giftlist_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload goes through the handler as a message rather than calling initData
                // directly.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

        });

    }

    private void initData() {
        // Clearing and notifying before the request keeps stale rows from showing while page 1
        // loads.
        mMineGiftList.clear();
        mGiftListAdapter.notifyDataSetChanged();
        // Resets the scroll manager's paging along with mCurrentPage, so paging restarts at page
        // 1.
        mScrollPageManage.clearPages();
        mCurrentPage = 1;
        requestMineGiftList();
    }

    private void requestMineGiftList() {
        mUserModel.requestMineGiftList(mUid, mCurrentPage, PAGE_SIZE);
    }

    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestMineGiftListResult(MineGiftListResult result) {
            // A null result is ignored. A status other than 1 shows the server content as a toast
            // and leaves the list alone.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (result.getData() != null) {
                        // Pages accumulate: after pages 1 and 2 of 15 rows each, the list holds 30
                        // items, and only a refresh empties it.
                        mMineGiftList.addAll(result.getData());
                    }
                    // Posted even when data is null, so an empty first page still brings up the
                    // empty-state text.
                    mHandler.sendEmptyMessage(HAND_GIFT_LIST_DATA_COMPLETED);
                }
            }
        }
    }

    /**
     * Static so that pending messages do not hold the fragment directly; the base class passes it
     * in as reference.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MyGiftListFragment> {

        public MyWeakReferenceHandler(MyGiftListFragment reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(MyGiftListFragment reference, Message msg) {
            // Message codes not listed here are ignored.
            switch (msg.what) {
                case HAND_GIFT_LIST_DATA_COMPLETED:
                    reference.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    reference.initData();
                    break;
                default:
                    break;
            }
        }
    }
}
