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
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.bbs.view.adapter.TalkKingAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.TalkKingListResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.tencent.open.utils.Util;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * Shows a ranking whose first three entries fill the header's avatar slots and whose remaining
 * entries fill the list below. The whole ranking is fetched in one request, with no paging.
 */
public class CommentLastFragment extends BaseFragment implements View.OnClickListener {

    private static final int PAGE_SIZE = 15;

    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    private static final String TYPE_THREADS = "1";
    private static final String TYPE_POSTS = "2";
    private static final String TYPE_REN = "3";

    private static final int WEEK_RANK = 1;
    private static final int MONTH_RANK = 2;

    private List<TalkKingListResult.TalkKingList> mTopVoiceListData = new ArrayList<>();

    private TalkKingAdapter mTalkKingAdapter;

    private ListView mTopVoiceList;

    private XRefreshView mRefreshableView;

    private RoundedCornerImage iv_one;
    private RoundedCornerImage iv_two;
    private RoundedCornerImage iv_three;
    private TextView tv_talk_no_one;
    private TextView tv_talk_no_two;
    private TextView tv_talk_no_three;

    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    private int mTopVoiceSecondType;

    private String mTopVoiceType;

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before installView, because this class's findViewById reads
        // from it.
        rootView = inflater.inflate(R.layout.fragment_talk_king, container, false);
        installView();
        return rootView;
    }

    private void installView() {
        // The fragment needs an arguments bundle carrying "type". That value is sent as the second
        // type of every request, while the first is always TYPE_POSTS.
        mTopVoiceSecondType = getArguments().getInt("type");
        mTopVoiceType = TYPE_POSTS;
        // initView must run before initData, since initData notifies the adapter that initView
        // creates.
        initView();
        initData();
        initRefresh();
    }

    private void initView() {
        View headView = getActivity().getLayoutInflater().inflate(R.layout.head_talk_king, null);
        iv_one = (RoundedCornerImage) headView.findViewById(R.id.iv_one);
        iv_two = (RoundedCornerImage) headView.findViewById(R.id.iv_two);
        iv_three = (RoundedCornerImage) headView.findViewById(R.id.iv_three);
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        tv_talk_no_one = (TextView) headView.findViewById(R.id.tv_talk_no_one);
        tv_talk_no_two = (TextView) headView.findViewById(R.id.tv_talk_no_two);
        tv_talk_no_three = (TextView) headView.findViewById(R.id.tv_talk_no_three);

        mTopVoiceList = (ListView) findViewById(R.id.topvoice_list);
        // The header occupies list position 0, so list positions are one ahead of indices in
        // mTopVoiceListData.
        mTopVoiceList.addHeaderView(headView);
        mTalkKingAdapter = new TalkKingAdapter(getActivity(), mTopVoiceListData);
        mTopVoiceList.setAdapter(mTalkKingAdapter);
        mTalkKingAdapter.setType(1);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, and positions past the data size are ignored.
                // Otherwise position p maps to index p - 1, so position 1 is the fourth-ranked
                // entry once the top three are removed.
                if (position != 0 && mTopVoiceListData.size() + 1 > position) {
                    TalkKingListResult.TalkKingList mTalkKingList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(getActivity(), mTalkKingList.getUid());
                }
            }
        });
    }

    private void updateView() {
        // With fewer than three entries the header slots cannot be filled, so the whole list is
        // hidden rather than partly shown.
        if (mTopVoiceListData.size() >= 3) {
            mTopVoiceList.setVisibility(View.VISIBLE);
            TalkKingListResult.TalkKingList mTalkKingListOne = mTopVoiceListData.get(0);
            mBitmapCache.loadBitmaps(iv_one, mTalkKingListOne.getAvatar());
            // onClick reads this uid tag to open the profile. Until a ranking with three entries
            // arrives, the tags stay null and taps do nothing.
            iv_one.setTag(mTalkKingListOne.getUid());
            tv_talk_no_one.setText(String.format("发表评论 %s条", mTalkKingListOne.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListTwo = mTopVoiceListData.get(1);
            mBitmapCache.loadBitmaps(iv_two, mTalkKingListTwo.getAvatar());
            iv_two.setTag(mTalkKingListTwo.getUid());
            tv_talk_no_two.setText(String.format("发表评论 %s条", mTalkKingListTwo.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListThree = mTopVoiceListData.get(2);
            mBitmapCache.loadBitmaps(iv_three, mTalkKingListThree.getAvatar());
            iv_three.setTag(mTalkKingListThree.getUid());
            tv_talk_no_three.setText(String.format("发表评论 %s条", mTalkKingListThree.getNum()));

            // The top three now appear only in the header, so the adapter lists from fourth place
            // on: 15 fetched entries leave 12 rows. This must run once per fresh response, because
            // a second call on the same data would drop three more.
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
        } else {
            mTopVoiceList.setVisibility(View.GONE);
        }
        mTalkKingAdapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Reload goes through the handler instead of calling initData directly. The
                // indicator is stopped after 1000 ms whether or not the response has arrived.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }
        });
    }

    private void initData() {
        // The list is cleared and the adapter notified first, so no stale rows show while the
        // request is pending.
        mTopVoiceListData.clear();
        mTalkKingAdapter.notifyDataSetChanged();
        requestTopVoiceList();
    }

    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestLastForumTopVoiceList(mTopVoiceType, mTopVoiceSecondType);
    }

    @Nullable
    public View findViewById(int id) {
        // Negative ids give null without touching rootView. Any other id requires onCreateView to
        // have run.
        return id < 0 ? null : rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_one:
            case R.id.iv_two:
            case R.id.iv_three:
                Object tag = v.getTag();
                // Only a tag whose text is numeric is cast to Integer and used as a uid.
                if (tag != null && Util.isNumeric(String.valueOf(tag))) {
                    int uid = (Integer) tag;
                    LordPersonalInformationActivity.startActivity(getActivity(), uid);
                }
                break;
        }
    }

    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestTalkKingListResult(TalkKingListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // The response replaces the list rather than appending, so a repeated refresh
                    // never duplicates entries. A status other than 1 only shows the server's
                    // message and leaves the current data as it is.
                    if (mTopVoiceListData != null)
                        mTopVoiceListData.clear();
                    mTopVoiceListData.addAll(result.getData());
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<CommentLastFragment> {

        public MyWeakReferenceHandler(CommentLastFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(CommentLastFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
            }
        }
    }
}
