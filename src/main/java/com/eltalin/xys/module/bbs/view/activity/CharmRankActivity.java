/*
 * Shows a paged ranking list of users for ranking type 1, switchable between the day, week and
 * all-time boards held in mTopVoiceSecondType, with the top three entries of page 1 drawn in a
 * list header instead of as rows. Each load goes from requestTopVoiceList to VoicerModel, and the
 * reply arrives in MyVoicerModelResult, which fills mTopVoiceListData and posts
 * HAND_DATA_COMPLETED so the handler runs updateView. mCurrentPage is shared by the pull-up
 * footer, the scroll page manager, the reply callback and initData, which resets it to 1 and
 * starts over. onCreate must run initView before initData, because initData uses the adapter and
 * page manager that initView creates.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.cache.community.TopVoiceListResult;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.sayu.view.adapter.TopVoiceListAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.tencent.open.utils.Util;
import com.xys.app.utils.ImageLoadUtil;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.util.LogUtil;

public class CharmRankActivity extends BaseActivity implements View.OnClickListener
{
    private static final int HAND_DATA_COMPLETED = 1;
    private static final int HAND_REFRESH_DATA = 2;
    private static final int PAGE_SIZE = 15;
    /**
     * Board values 1 to 3 follow the order of mMenuButtons, so onClick highlights button index i
     * when i + 1 equals the board, and the last-rank screen is given the board minus one.
     */
    private static final int TOP_VOICE_DAY_BILL = 1;
    private static final int TOP_VOICE_WEEK_BILL = 2;
    private static final int TOP_VOICE_ALL_BILL = 3;
    private static final int TOP_VOICE_TYPE_MEILI = 1;
    private static final int TOP_VOICE_TYPE_TUHAO = 2;

    private ImageView iv_back;
    private TextView tv_last_rank;

    private ListView mTopVoiceList;
    private TopVoiceListAdapter mTopVoiceListAdapter;
    private XRefreshView mRefreshableView;

    /**
     * Rows fetched so far; when page 1 has at least three entries, its first three live only in
     * the header, so index 0 here is then the fourth-ranked entry.
     */
    private List<TopVoiceListResult.TopVoiceList> mTopVoiceListData = new ArrayList<TopVoiceListResult.TopVoiceList>();

    private List<Button> mMenuButtons = new ArrayList<Button>();

    /**
     * Starts at 1, is raised by load-more or the page manager, and is lowered again when a later
     * page fails.
     */
    private int mCurrentPage;         //当前页

    private ScrollPageManage mScrollPageManage;

    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    private int mTopVoiceType;
    private int mTopVoiceSecondType;
    private Bitmap mBitmap;
    private Bitmap overlay;
    /**
     * The three header slots in rank order; updateView fills slot i from entry i and stores its
     * uid as the tag that onClick reads.
     */
    private List<View> mTopVoiceTopThree = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charm_rank);
        mTopVoiceType =TOP_VOICE_TYPE_MEILI;
        // A missing intent extra means the day board.
        mTopVoiceSecondType = getIntent().getIntExtra("mTopVoiceSecondType", TOP_VOICE_DAY_BILL);
        initView();
        initData();
        initRefresh();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_last_rank = (TextView) findViewById(R.id.tv_last_rank);
        tv_last_rank.setOnClickListener(this);

        // Defaults to the first button, so a board value outside 1 to 3 highlights the day button
        // and leaves tv_last_rank as the layout sets it.
        Button cuttentButton = (Button) findViewById(R.id.topvoice_menu_type1);
        if(mTopVoiceSecondType==TOP_VOICE_DAY_BILL){
            cuttentButton = (Button) findViewById(R.id.topvoice_menu_type1);
            tv_last_rank.setVisibility(View.VISIBLE);
        }else if(mTopVoiceSecondType==TOP_VOICE_WEEK_BILL){
            cuttentButton = (Button) findViewById(R.id.topvoice_menu_type2);
            tv_last_rank.setVisibility(View.VISIBLE);
        }else if(mTopVoiceSecondType==TOP_VOICE_ALL_BILL){
            cuttentButton = (Button) findViewById(R.id.topvoice_menu_type3);
            tv_last_rank.setVisibility(View.GONE);
        }
        cuttentButton.setBackgroundResource(R.drawable.making_ranking_background);
        cuttentButton.setTextColor(getResources().getColor(R.color.color_global_8));
    }

    private void initView()
    {
        View headView = getLayoutInflater().inflate(R.layout.topvoice_list_head, null);

        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number1_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number2_area));
        mTopVoiceTopThree.add(headView.findViewById(R.id.topvoice_number3_area));

        for (int i = 0; i < mTopVoiceTopThree.size(); i++)
        {
            mTopVoiceTopThree.get(i).setOnClickListener(this);
        }

        mTopVoiceList = (ListView) findViewById(R.id.topvoice_list);
        // The header is added before setAdapter, since ListView on older platform versions rejects
        // addHeaderView once an adapter is set; it also shifts every row position up by one.
        mTopVoiceList.addHeaderView(headView);
        mTopVoiceListAdapter = new TopVoiceListAdapter(this, mTopVoiceListData, mTopVoiceType);
        mTopVoiceList.setAdapter(mTopVoiceListAdapter);
        mTopVoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == 0) // 列表头不需要知道
                {
                    return;
                }

                // Row position is data index plus one; with 12 entries, position 12 opens index
                // 11, while position 13 and beyond are ignored.
                if (mTopVoiceListData.size()+1 > position)
                {
                    TopVoiceListResult.TopVoiceList topVoiceList = mTopVoiceListData.get(position - 1);
                    LordPersonalInformationActivity.startActivity(CharmRankActivity.this, topVoiceList.getUid());
                }
            }
        });

        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type1));
        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type2));
        mMenuButtons.add((Button) findViewById(R.id.topvoice_menu_type3));
        for (int i = 0; i < mMenuButtons.size(); i++)
        {
            mMenuButtons.get(i).setOnClickListener(this);
        }

        // clearPages in initData resets this manager whenever the board reloads.
        mScrollPageManage = new ScrollPageManage(mTopVoiceListAdapter, mTopVoiceList, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener()
        {
            @Override
            public void changeToNextPage(int currentPage)
            {
                // A page that the pull-up already asked for is not asked for again.
                if (currentPage > mCurrentPage)
                {
                    mCurrentPage = currentPage;
                    requestTopVoiceList();
                }
            }
        });
    }

    private void updateView() {
        // Header slots are refreshed only for page 1 with at least three entries; with fewer, the
        // header keeps what it showed before and every entry stays a row.
        if (mCurrentPage == 1 && mTopVoiceListData.size() >= 3) {

            for (int i = 0; i < mTopVoiceTopThree.size(); i++)
            {
                View view = mTopVoiceTopThree.get(i);
                final TopVoiceListResult.TopVoiceList topVoiceData = mTopVoiceListData.get(i);
                view.setTag(topVoiceData.getUid());

                ImageView headImageView = (ImageView) view.findViewById(R.id.topvoice_headimg);
                ImageLoadUtil.loadIv(topVoiceData.getAvatar(), headImageView);
                ((TextView) view.findViewById(R.id.topvoice_username)).setText(topVoiceData.getNickname());
                ((TextView) view.findViewById(R.id.topvoice_meili)).setText(topVoiceData.getValue());
                ((TextView) view.findViewById(R.id.topvoice_onlinetime)).setText(topVoiceData.getIsOnline());
                    ((TextView) view.findViewById(R.id.topvoice_meili_label)).setText("魅力值");
                view.findViewById(R.id.topvoice_umoneyfee).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.topvoice_umoneyfee)).setText(topVoiceData.getVoiceTariff()+ "U币/分");
                TextView ageArea = (TextView) view.findViewById(R.id.topvoice_age);
                ageArea.setText(String.valueOf(topVoiceData.getAge()));
                // Gender 2 gets one badge background; any other value gets the other.
                if (topVoiceData.getGender() == 2)
                {
                    ageArea.setBackgroundResource(R.drawable.making_a_list_gender2_1);
                }
                else
                {
                    ageArea.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
                }

                ImageView tagimg = (ImageView) view.findViewById(R.id.topvoice_tag_img);
                switch (i)
                {
                    case 0:
                        tagimg.setImageResource(R.drawable.making_ranking_champion);
                        break;
                    case 1:
                        tagimg.setImageResource(R.drawable.making_ranking_runner);
                        break;
                    case 2:
                        tagimg.setImageResource(R.drawable.making_ranking_third);
                        break;
                }
            }

            // Removing from the end down (indices 2, 1, 0) keeps the remaining target indices in
            // place; a 15-entry page 1 leaves 12 rows.
            for (int i = mTopVoiceTopThree.size() - 1; i >= 0; i--)
            {
                mTopVoiceListData.remove(i);
            }
        }
        // Runs for every page, so rows appended by later pages appear too.
        mTopVoiceListAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化刷新布局
     */
    private void initRefresh()
    {
        mRefreshableView = (XRefreshView) findViewById(R.id.topvoice_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                super.onRefresh();
                // Pull-down goes through the handler, which calls initData to reload page 1 of the
                // current board.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence)
            {
                super.onLoadMore(isSilence);
                // Raising the page here also stops the page manager from asking for the same page,
                // since changeToNextPage acts only on a higher number.
                mCurrentPage++;
                requestTopVoiceList();
                // The footer is stopped right away, as a failed page never reaches the handler.
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void initData()
    {
        // Resets to page 1, empties the rows and the page manager, then asks for page 1; the
        // reply's page-1 branch clears the list once more before adding.
        mCurrentPage = 1;
        mTopVoiceListData.clear();
        mTopVoiceListAdapter.notifyDataSetChanged();
        mScrollPageManage.clearPages();
        requestTopVoiceList();
    }

    private void requestTopVoiceList()
    {
        LogUtil.d("mTopVoiceType == " + mTopVoiceType);
        LogUtil.d("mTopVoiceSecondType == " + mTopVoiceSecondType);
        // The reply reads mCurrentPage when it arrives to choose between replacing and appending
        // the rows.
        mVoicerModel.requestTopVoiceList(mTopVoiceType, mTopVoiceSecondType, mCurrentPage, PAGE_SIZE);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_last_rank:
                // The day board passes 0 and the week board passes 1; the button is hidden on the
                // all-time board.
                CharmLastRankActivity.startActivity(this,mTopVoiceSecondType-1);
                break;
            case R.id.topvoice_menu_type1:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TOP_VOICE_DAY_BILL;
                break;
            case R.id.topvoice_menu_type2:
                tv_last_rank.setVisibility(View.VISIBLE);
                mTopVoiceSecondType = TOP_VOICE_WEEK_BILL;
                break;
            case R.id.topvoice_menu_type3:
                tv_last_rank.setVisibility(View.GONE);
                mTopVoiceSecondType = TOP_VOICE_ALL_BILL;
                break;
            case R.id.topvoice_number1_area:
            case R.id.topvoice_number2_area:
            case R.id.topvoice_number3_area:
                Object tag = view.getTag();
                // Slots not yet filled by updateView have no tag and are ignored.
                if (tag == null || !Util.isNumeric(String.valueOf(tag)))
                {
                    return;
                }

                // The cast unboxes the tag and succeeds only when the stored tag is an Integer.
                int uid = (int) tag;
                LordPersonalInformationActivity.startActivity(this, uid);
                break;
        }

        // Any click that leaves the switch by break, not only a menu click, reaches this restyle
        // and the reload below. Example: board 2 highlights index 1, the second button, and clears
        // the background of the other two.
        for (int i = 0; i < mMenuButtons.size(); i++)
        {
            Button button = mMenuButtons.get(i);
            if (i + 1 == mTopVoiceSecondType)
            {
                button.setBackgroundResource(R.drawable.making_ranking_background);
                button.setTextColor(getResources().getColor(R.color.color_global_8));
            }
            else
            {
                button.setBackgroundResource(0);
                button.setTextColor(getResources().getColor(R.color.color_global_3));
            }
        }
        mCurrentPage = 1;
        initData();
    }

    class MyVoicerModelResult extends VoicerModelResult
    {
        @Override
        public void requestTopVoiceListResult(TopVoiceListResult result)
        {
            // A null reply is dropped with no toast, no page rollback and no handler message.
            if (result != null)
            {
                if (result.getStatus() != 1)
                {
                    ToastUtil.showToast(result.getContent());
                    // A failed later page is asked for again by the next load-more.
                    if (mCurrentPage > 1)
                    {
                        // Example: load-more moved the page from 2 to 3 and page 3 failed, so the
                        // count returns to 2 and the next load-more asks for 3 again; page 1 never
                        // drops below 1.
                        mCurrentPage--;
                    }
                }
                else
                {
                    // Page 1 replaces the rows and later pages append to them.
                    if (mCurrentPage == 1)
                    {
                        mTopVoiceListData.clear();
                    }
                    mTopVoiceListData.addAll(result.getData());
                    // The UI update happens in the handler. A reply with a status other than 1
                    // never reaches it.
                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }
    }

    /**
     * Passes the activity given at construction to handleMessage as ref, and the UI work runs
     * against that ref.
     */
    private class MyWeakReferenceHandler extends WeakReferenceHandler<CharmRankActivity>
    {
        public MyWeakReferenceHandler(CharmRankActivity ref)
        {
            super(ref);
        }

        @Override
        protected void handleMessage(CharmRankActivity ref, Message msg)
        {
            switch (msg.what)
            {
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    // Closes the pull-up footer once the new rows are shown.
                    mRefreshableView.stopLoadMore(true);
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
            }
        }
    }


}
