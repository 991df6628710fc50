package com.eltalin.xys.module.bbs.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MyGiftTopLevListAdapter;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.TopLevGiftListResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.util.LogUtil;

/**
 * Paged list of gifts received by the user whose uid is passed in the arguments. Each page holds
 * PAGE_SIZE entries, and responses are appended.
 */
public class MyGiftTopLevFragment extends BaseFragment {

    private static final int PAGE_SIZE = 15;

    private static final int HAND_GIFT_TOPLEV_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;

    private List<TopLevGiftListResult.TopLevGiftList> mTopLevGiftList = new ArrayList<>();

    private int mUid;

    private int mCurrentPage;

    private UserModel mUserModel = new UserModel(new MyUserModelResult());

    private MyGiftTopLevListAdapter mGiftTopLevListAdapter;

    private ListView mGiftTopLevListView;

    private XRefreshView mRefreshableView;

    private ScrollPageManage mScrollPageManage;

    private TextView mEmptyText;

    private View mEmptyArea;

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mygift_toplev, container, false);
        // Requires an arguments bundle with "uid". initView must precede initData, which uses the
        // adapter and ScrollPageManage that initView creates.
        mUid = getArguments().getInt("uid");
        initView(view);
        initRefresh(view);
        initData();

        return view;
    }

    private void initView(View view) {
        mGiftTopLevListView = (ListView) view.findViewById(R.id.fragment_mygift_toplev_listview);
        mGiftTopLevListAdapter = new MyGiftTopLevListAdapter(getActivity(), mTopLevGiftList);
        mGiftTopLevListView.setAdapter(mGiftTopLevListAdapter);
        mGiftTopLevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so positions map directly to indices. Positions beyond
                // the data are ignored.
                if (mTopLevGiftList.size() > position) {
                    TopLevGiftListResult.TopLevGiftList topLevGiftList = mTopLevGiftList.get(position);
                    LordPersonalInformationActivity.startActivity(getActivity(), topLevGiftList.getUid());
                }
            }
        });

        // The same PAGE_SIZE goes to the scroll pager and to each request, so both count pages of
        // 15 entries.
        mScrollPageManage = new ScrollPageManage(mGiftTopLevListAdapter, mGiftTopLevListView, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int nextPage) {
                // Here the next page number comes from the scroll pager, while pull-to-load-more
                // increments mCurrentPage itself. Both paths request whatever page mCurrentPage
                // then holds.
                // A page that the pull-up already asked for is not asked for again.
                if (nextPage > mCurrentPage) {
                    mCurrentPage = nextPage;
                    requestTopLevGiftList();
                }
            }
        });

        mEmptyArea = view.findViewById(R.id.mygift_empty_area);
        mEmptyText = (TextView) view.findViewById(R.id.mygift_empty_text);
    }

    private void updateView() {
        mGiftTopLevListAdapter.notifyDataSetChanged();
        if (mTopLevGiftList.isEmpty()) {
            mEmptyArea.setVisibility(View.VISIBLE);
            // The empty message depends on whether the list belongs to the logged-in user.
            if (mUid == UserConfigManage.getInstance().getUserId()) {
                mEmptyText.setText("您还没有收到礼物哦~");
            } else {
                mEmptyText.setText("Ta还没有收到礼物哦~");
            }
        } else {
            mEmptyArea.setVisibility(View.GONE);
        }
    }

    private void initRefresh(View view) {
        mRefreshableView = (XRefreshView) view.findViewById(R.id.gifttoplev_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                mCurrentPage++;
                requestTopLevGiftList();
                // Load-more is ended right after the request is sent, not when its response
                // arrives.
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void initData() {
        // Responses are appended, so a refresh must first clear the list, reset the page to 1 and
        // clear the pager's page record. Otherwise old pages would repeat.
        mTopLevGiftList.clear();
        mGiftTopLevListAdapter.notifyDataSetChanged();
        mCurrentPage = 1;
        mScrollPageManage.clearPages();
        requestTopLevGiftList();
    }

    private void requestTopLevGiftList() {
        LogUtil.d("MyGiftTopLevFragment_mUid == " + mUid);
        mUserModel.requestTopLevGiftList(mUid, mCurrentPage, PAGE_SIZE);
    }

    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestTopLevGiftListResult(TopLevGiftListResult topLevGiftListResult) {
            if (topLevGiftListResult != null) {
                // A status other than 1 only shows the server message and leaves the list and the
                // empty area unchanged.
                if (topLevGiftListResult.getStatus() != 1) {
                    ToastUtil.showToast(topLevGiftListResult.getContent());
                } else {
                    // A successful response without data still triggers updateView, so the empty
                    // state can appear.
                    if (topLevGiftListResult.getData() != null) {
                        mTopLevGiftList.addAll(topLevGiftListResult.getData());
                    }
                    mHandler.sendEmptyMessage(HAND_GIFT_TOPLEV_COMPLETED);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MyGiftTopLevFragment> {

        public MyWeakReferenceHandler(MyGiftTopLevFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MyGiftTopLevFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_GIFT_TOPLEV_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
            }
        }
    }
}
