/*
 * Shows a ranking of post counts fetched in one unpaged request through
 * requestLastForumTopVoiceList, using the period from the "type" argument and a fixed threads
 * type. The response callback replaces mTopVoiceListData and posts to mHandler, whose updateView
 * moves the first three entries into the header avatars and captions and leaves the rest to
 * TalkKingAdapter. Pull-up loading is off, so only pull-down refresh reloads. Views are found
 * through this class's own findViewById on rootView, so rootView must be assigned before
 * installView runs.
 */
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

public class TalkKingLastFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Message codes for mHandler: 1 follows a response stored in mTopVoiceListData, 2 asks for a
     * reload.
     */
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    private static final int PAGE_SIZE = 15;

    private static final String TYPE_THREADS = "1";
    private static final String TYPE_POSTS = "2";
    private static final String TYPE_REN = "3";
    //周排行
    private static final int WEEK_RANK = 1;
    //月排行
    private static final int MONTH_RANK = 2;

    private ListView mTopVoiceList;

    private TalkKingAdapter mTalkKingAdapter;
    private XRefreshView mRefreshableView;


    private List<TalkKingListResult.TalkKingList> mTopVoiceListData = new ArrayList<>();
    /**
     * Period sent with each request, read from the "type" argument in installView; it is 0 when
     * the bundle lacks that key.
     */
    private int mTopVoiceSecondType ;
    private String mTopVoiceType;
    //data manager
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private BitmapCache mBitmapCache = BitmapCache.getInstance();
    /**
     * Requests carry no page, so each successful response replaces the whole list before the view
     * update is posted; a status other than 1 shows the server content as a toast and keeps the
     * current list, and a null result is ignored.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestTalkKingListResult(TalkKingListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (mTopVoiceListData != null) {
                        mTopVoiceListData.clear();
                    }
                    mTopVoiceListData.addAll(result.getData());
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<TalkKingLastFragment> {
        public MyWeakReferenceHandler(TalkKingLastFragment ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(TalkKingLastFragment ref, Message msg) {
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                default:
                    break;
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_talk_king,container,false);
        installView();
        return rootView;
    }

    /**
     * Order matters: both type fields must be set before initData sends the first request, and
     * initView builds the adapter that initData notifies.
     */
    private void installView() {
        mTopVoiceSecondType = getArguments().getInt("type");
        mTopVoiceType = TYPE_THREADS;
        initView();
        initData();
        initRefresh();
    }

    private RoundedCornerImage  iv_one;
    private RoundedCornerImage  iv_two;
    private RoundedCornerImage  iv_three;
    private TextView tv_talk_no_one;
    private TextView tv_talk_no_two;
    private TextView tv_talk_no_three;
    private View rootView;

    private void initView() {
        View headView = getActivity().getLayoutInflater().inflate(R.layout.head_talk_king, null);
        iv_one = (RoundedCornerImage) headView.findViewById(R.id.iv_one);
        iv_two = (RoundedCornerImage) headView.findViewById(R.id.iv_two);
        iv_three = (RoundedCornerImage) headView.findViewById(R.id.iv_three);
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        tv_talk_no_one = (TextView) headView.findViewById(R.id.tv_talk_no_one );
        tv_talk_no_two = (TextView) headView.findViewById(R.id.tv_talk_no_two );
        tv_talk_no_three = (TextView) headView.findViewById(R.id.tv_talk_no_three);

        // Resolved inside rootView through the findViewById defined below, not through the
        // activity.
        mTopVoiceList = (ListView)  findViewById(R.id.topvoice_list);
        mTopVoiceList.addHeaderView(headView);
        mTalkKingAdapter = new TalkKingAdapter(getActivity(), mTopVoiceListData);
        mTopVoiceList.setAdapter(mTalkKingAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so positions 1 to size map to index position minus 1;
                // after the top three are removed, position 1 opens the fourth-ranked user.
                if (position != 0 && mTopVoiceListData.size() + 1 > position) {
                    TalkKingListResult.TalkKingList mTalkKingList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(getActivity(),mTalkKingList.getUid());
                }
            }
        });
    }

    /**
     * With at least three entries it fills the header from entries 0 to 2 and removes them; each
     * removal at index 0 takes the current first entry, so ranks one, two and three leave in order
     * and rank four becomes index 0. With fewer than three the whole ListView, header included, is
     * hidden and the entries stay in the list.
     */
    private void updateView() {
        if (mTopVoiceListData.size() >= 3) {
            mTopVoiceList.setVisibility(View.VISIBLE);
            TalkKingListResult.TalkKingList mTalkKingListOne = mTopVoiceListData.get(0);
            mBitmapCache.loadBitmaps(iv_one,mTalkKingListOne.getAvatar());
            // The uid tag is what onClick reads to open this user's profile.
            iv_one.setTag(Integer.valueOf(mTalkKingListOne.getUid()));
            tv_talk_no_one.setText(String.format("发帖 %s条", mTalkKingListOne.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListTwo = mTopVoiceListData.get(1);
            mBitmapCache.loadBitmaps(iv_two,mTalkKingListTwo.getAvatar());
            iv_two.setTag(Integer.valueOf(mTalkKingListTwo.getUid()));
            tv_talk_no_two.setText(String.format("发帖 %s条", mTalkKingListTwo.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListThree = mTopVoiceListData.get(2);
            mBitmapCache.loadBitmaps(iv_three,mTalkKingListThree.getAvatar());
            iv_three.setTag(Integer.valueOf(mTalkKingListThree.getUid()));
            tv_talk_no_three.setText(String.format("发帖 %s条", mTalkKingListThree.getNum()));

            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
        } else{
            mTopVoiceList.setVisibility(View.GONE);
        }

        mTalkKingAdapter.notifyDataSetChanged();
    }
    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(getParentActivity()));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(getParentActivity()));
        // Pull-up loading stays off because the request takes no page number.
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is posted to mHandler, so initData runs as a message rather than
                // inside the listener callback.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);

            }
        });
    }
    /**
     * Empties the list so the adapter shows nothing until the response arrives; the callback
     * clears again before adding.
     */
    private void initData() {
        mTopVoiceListData.clear();
        mTalkKingAdapter.notifyDataSetChanged();
        requestTopVoiceList();
    }

    //request top voice list
    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType );
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestLastForumTopVoiceList(mTopVoiceType, mTopVoiceSecondType);
    }

    /**
     * Returns null for a negative id and otherwise searches rootView, which is only set once
     * onCreateView has inflated the layout.
     */
    public View findViewById(int resId) {
        return resId < 0 ? null : rootView.findViewById(resId);
    }
    /**
     * An avatar whose tag holds a uid opens that user's profile; before the first full response
     * the tags are null and a click does nothing, and no reload follows either way.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_one:
            case R.id.iv_two:
            case R.id.iv_three:
                Object tag = view.getTag();
                if (tag != null && Util.isNumeric(String.valueOf(tag))) {
                    int uid = (Integer) tag;
                    LordPersonalInformationActivity.startActivity(getActivity(), uid);
                }
                break;
            default:
                break;
        }

    }
}
