/*
 * Shows the ranking of forum users by comment count for a week, month or all-time period. onCreate
 * builds a list with a header for the top three and requests the ranking through VoicerModel. The
 * result callback copies the rows into mTopVoiceListData and posts HAND_DATA_COMPLETED, so the
 * handler runs updateView. updateView moves the first three rows into the header and leaves the
 * rest to the adapter. Period buttons, pull-to-refresh and most other clicks restart this cycle
 * through initData, which clears the shared list before each request.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.bbs.view.adapter.TalkKingAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.TalkKingListResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.tencent.open.utils.Util;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

import org.litepal.util.LogUtil;

/**
 * 回帖达人
 * @package com.eltalin.xys.module.bbs.view.activity
 *
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private final static String TYPE_THREADS = "threads";
    private final static String TYPE_POSTS = "posts";// 回帖达人榜单
    private final static String TYPE_REN = "ren";

    /**
     * Period codes sent with the request. Each is also a 1-based index into mMenuButtons (week 1
     * is the first button) and, minus one, the tab index handed to CommentLastRankActivity.
     */
    private static final int TYPE_WEEK = 1;
    private static final int TYPE_MONTH = 2;
    private static final int TYPE_TOTAL = 3;

    /**
     * Message codes for mHandler: one applies received data to the views, the other reloads after
     * a pull-to-refresh.
     */
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    private static final int PAGE_SIZE = 15;
    /**
     * Ranking kind passed to requestForumTopVoiceList; onCreate sets it once, and afterwards only
     * the period in mTopVoiceSecondType changes, through the menu buttons.
     */
    private String mTopVoiceType;

    private int mTopVoiceSecondType;
    private ImageView iv_back;
    private RoundedCornerImage iv_one, iv_two, iv_three;
    private TextView tv_last_rank, tv_talk_no_one, tv_talk_no_two, tv_talk_no_three;

    /**
     * Shared by the result callback, updateView and the adapter. After updateView it holds rank
     * four onward only, since the first three rows are removed into the header.
     */
    private List<TalkKingListResult.TalkKingList> mTopVoiceListData = new ArrayList<>();

    private List<Button> mMenuButtons = new ArrayList<>();

    private XRefreshView mRefreshableView;

    /**
     * The model reports back through MyVoicerModelResult, an inner class, so the callback can
     * reach this activity's list and handler.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    private ListView mTopVoiceList;

    private TalkKingAdapter mTalkKingAdapter;

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    /**
     * Static nested class, so it holds no implicit reference to the outer activity; the activity
     * is supplied as ref to handleMessage instead.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<CommentActivity> {

        public MyWeakReferenceHandler(CommentActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(CommentActivity ref, Message msg) {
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

    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // 默认弹出周评论排行
        mTopVoiceSecondType = TYPE_WEEK;
        mTopVoiceType = TYPE_POSTS;

        // initView must run before initData, because initData calls notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        initData();
        initRefresh();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_last_rank = (TextView)findViewById(R.id.tv_last_rank);
        tv_last_rank.setOnClickListener(this);

        // Highlights the button matching the starting period and shows the last-rank link only for
        // week or month. With the week default set above, the first branch is the one taken.
        Button topVoiceMenuDefault = (Button) findViewById(R.id.topvoice_menu_type1);
        if (mTopVoiceSecondType == TYPE_WEEK) {
            topVoiceMenuDefault = (Button) findViewById(R.id.topvoice_menu_type1);
            tv_last_rank.setVisibility(View.VISIBLE);

        } else if (mTopVoiceSecondType == TYPE_MONTH) {
            topVoiceMenuDefault = (Button) findViewById(R.id.topvoice_menu_type2);
            tv_last_rank.setVisibility(View.VISIBLE);

        } else if (mTopVoiceSecondType == TYPE_TOTAL) {
            topVoiceMenuDefault = (Button) findViewById(R.id.topvoice_menu_type3);
            tv_last_rank.setVisibility(View.GONE);

        }
        topVoiceMenuDefault.setBackgroundResource(R.drawable.making_ranking_background);
        topVoiceMenuDefault.setTextColor(getResources().getColor(R.color.color_global_8));
    }

    /**
     * 初始化头部、列表和菜单按钮
     */
    private void initView() {
        // The header holds the top three avatars and counts and becomes list position 0, so item
        // positions are one ahead of their index in mTopVoiceListData.
        View  headView = getLayoutInflater().inflate(R.layout.head_talk_king,null);
        iv_one = (RoundedCornerImage)headView.findViewById(R.id.iv_one);
        iv_two = (RoundedCornerImage)headView.findViewById(R.id.iv_two);
        iv_three = (RoundedCornerImage)headView.findViewById(R.id.iv_three);
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        tv_talk_no_one = (TextView)headView.findViewById(R.id.tv_talk_no_one);
        tv_talk_no_two = (TextView)headView.findViewById(R.id.tv_talk_no_two);
        tv_talk_no_three = (TextView)headView.findViewById(R.id.tv_talk_no_three);

        mTopVoiceList = (ListView) findViewById(R.id.topvoice_list);
        mTopVoiceList.addHeaderView(headView);
        mTalkKingAdapter = new TalkKingAdapter(this, mTopVoiceListData);
        mTalkKingAdapter.setType(1);
        mTopVoiceList.setAdapter(mTalkKingAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, and a row at position p maps to index p - 1, so p must
                // be at most the list size. For example, with 12 rows, positions 1 to 12 open a
                // profile.
                if (position != 0 && mTopVoiceListData.size()+1 > position) {
                    TalkKingListResult.TalkKingList mTalkKingList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(CommentActivity.this, mTalkKingList.getUid());
                }
            }
        });

        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type1));
        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type2));
        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type3));

        for (int i = 0; i < mMenuButtons.size(); i++) {
            mMenuButtons.get(i).setOnClickListener(this);
        }
    }

    /**
     * 初始化三张图片，删除已使用的头部数据
     */
    private void updateView() {
        // With three or more rows, the first three fill the header and their uids go into the
        // image tags that onClick reads. The three removals then make the adapter start at rank
        // four. With fewer than three rows the whole list, header included, is hidden.
        if (mTopVoiceListData.size() >= 3) {
            mTopVoiceList.setVisibility(View.VISIBLE);
            final TalkKingListResult.TalkKingList mTalkKingListOne = mTopVoiceListData.get(0);
            ImageLoader.getInstance().displayImage(mTalkKingListOne.getAvatar(), iv_one);
            iv_one.setTag(Integer.valueOf(mTalkKingListOne.getUid()));
            tv_talk_no_one.setText(String.format("发表评论 %s条",mTalkKingListOne.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListTwo = mTopVoiceListData.get(1);
            ImageLoader.getInstance().displayImage(mTalkKingListTwo.getAvatar(),iv_two);
            iv_two.setTag(Integer.valueOf(mTalkKingListTwo.getUid()));
            tv_talk_no_two.setText(String.format("发表评论 %s条",mTalkKingListTwo.getNum()));

            TalkKingListResult.TalkKingList mTalkKingListThree = mTopVoiceListData.get(2);
            ImageLoader.getInstance().displayImage(mTalkKingListThree.getAvatar(),iv_three);
            iv_three.setTag(Integer.valueOf(mTalkKingListThree.getUid()));
            tv_talk_no_three.setText(String.format("发表评论 %s条", mTalkKingListThree.getNum()));

            // Each remove(0) shifts the rest left, so three removals at index 0 drop the original
            // indices 0, 1 and 2.
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
            mTopVoiceListData.remove(0);
        }else{
            mTopVoiceList.setVisibility(View.GONE);
        }
        // Runs in both branches, so the adapter reflects either the removal or the emptied list.
        mTalkKingAdapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        // Only pull-down refresh is enabled; the list has no paging.
        mRefreshableView.setAutoLoadMore(false);
        mRefreshableView.setPullLoadEnable(false);

        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload goes through the handler as HAND_REFRESH_DATA. The refresh header is
                // stopped here without waiting for the response.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }
        });
    }

    /**
     * 清空列表并重新请求数据
     */
    private void initData() {
        // Clearing before the request empties the list at once. The callback also clears before
        // adding, so repeated responses do not stack rows.
        mTopVoiceListData.clear();
        mTalkKingAdapter.notifyDataSetChanged();
        requestTopVoiceList();
    }

    /**
     * 请求周，月，总榜单
     */
    private void requestTopVoiceList() {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        mVoicerModel.requestForumTopVoiceList(mTopVoiceType, mTopVoiceSecondType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_last_rank:
                // Maps the period to a tab index in CommentLastRankActivity: week 1 becomes 0,
                // month 2 becomes 1. The link is hidden for the all-time period, so it never
                // produces 2.
                int type = mTopVoiceSecondType - 1;
                CommentLastRankActivity.startActivity(this, type);
                break;
            case R.id.topvoice_menu_type1:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TYPE_WEEK;
                break;
            case R.id.topvoice_menu_type2:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TYPE_MONTH;
                break;
            case R.id.topvoice_menu_type3:
                tv_last_rank.setVisibility(View.GONE);
                mTopVoiceSecondType = TYPE_TOTAL;
                break;
            case R.id.iv_two:
            case R.id.iv_one:
            case R.id.iv_three:
                // The tag is the Integer uid set in updateView. Before the first successful load
                // it is null, and the click returns without restyling or reloading.
                Object obj= view.getTag();
                if (obj == null || !Util.isNumeric(String.valueOf(obj))){
                    return;
                }
                // Unboxes the Integer stored by updateView.
                int uid = (int)obj;
                LordPersonalInformationActivity.startActivity(this,uid);
                break;
        }

        // Restyles all three buttons after any click that reaches this point. The button whose
        // 1-based position equals mTopVoiceSecondType gets the highlight; the others lose their
        // background.
        for (int i = 0; i < mMenuButtons.size(); i++) {
            Button button = mMenuButtons.get(i);
            if (i + 1 == mTopVoiceSecondType) {
                button.setBackgroundResource(R.drawable.making_ranking_background);
                button.setTextColor(getResources().getColor(R.color.color_global_8));
            } else {
                button.setBackgroundResource(0);
                button.setTextColor(getResources().getColor(R.color.color_global_3));
            }
        }
        // Every click that does not return early reloads the list, including back, last-rank and
        // avatar clicks, not only period changes.
        initData();
    }

    class MyVoicerModelResult extends VoicerModelResult {

        @Override
        public void requestTalkKingListResult(TalkKingListResult result) {
            // A null result is ignored. A status other than 1 shows the server's content text and
            // leaves the current list untouched.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    if (mTopVoiceListData != null) {
                        mTopVoiceListData.clear();
                    }
                    mTopVoiceListData.addAll(result.getData());
                    // Dropping a pending HAND_DATA_COMPLETED first means responses arriving close
                    // together lead to one updateView. Running it twice on the same data would
                    // move three more rows into the header.
                    mHandler.removeMessages(HAND_DATA_COMPLETED);
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }
}
