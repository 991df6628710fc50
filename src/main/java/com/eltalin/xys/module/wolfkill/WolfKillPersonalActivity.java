/*
 * Shows the signed-in player's profile screen: a header view sits above a paged list of past games
 * in one LRecyclerView. onCreate fires three separate requests: the profile header, the first
 * history page and the overall score. Each callback writes into views that getPersonalHeaderView
 * stored in fields, so the header must already be built when a response lands. More history loads
 * in pages of SIZE rows, and a page shorter than SIZE ends paging. Tapping a history row opens
 * WolfKillResultActivity with that row's sid.
 */
package com.eltalin.xys.module.wolfkill;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.recycleview.PlayHistoryAdapter;
import com.eltalin.xys.adapter.recycleview.WolfKillStatusAdapter;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.GameInfoResult;
import com.eltalin.xys.entry.GameResult;
import com.eltalin.xys.entry.parser.WinResult;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.wolfkill.home.Player;
import com.xys.app.utils.ImageLoadUtil;

import libcore.io.RequestParam;

/**
 * 狼 - 个人信息界面
 */
public class WolfKillPersonalActivity extends XYSBaseActivity {
    @BindView(R.id.rv_personal_info)
    LRecyclerView rvPersonalInfo;
    /**
     * Holds the history rows, and its current page number drives both load-more and reload.
     */
    private PlayHistoryAdapter dataAdapter;
    /**
     * Last overall-score response; getOverallResult stores it and updateResultView reads it.
     */
    private WinResult mWinResult;
    private RecyclerView rvResult;
    private TextView txtWin;
    private TextView txtLose;
    private TextView txtCount;
    private TextView txtWinRate;
    private TextView txtName;
    private ImageView imgAvatar;
    private TextView txtUserId;
    private WolfKillStatusAdapter statusAdapter;
    private TextView txtCredits;
    private TextView txtAge;
    private ImageView imgLv;
    /**
     * Profile data from the hall_header response, read by updatePersonal.
     */
    private Player player;
    /**
     * Sent as the "size" of each history page and compared with the returned count to spot the
     * last page.
     */
    private static final int SIZE = 10;

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolf_kill_personal;
    }


    @Override
    public void initView() {
        // The header is built first because its views are the targets of the profile and score
        // callbacks.
        View headerView = getPersonalHeaderView();
        dataAdapter = new PlayHistoryAdapter(this);
        // The LRecyclerViewAdapter wrapper puts the header above the history rows that dataAdapter
        // supplies.
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(dataAdapter);
        lAdapter.addHeaderView(headerView);
        rvPersonalInfo.setAdapter(lAdapter);
        rvPersonalInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off, so new rows arrive only by loading more at the bottom.
        rvPersonalInfo.setPullRefreshEnabled(false);
        rvPersonalInfo.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the adapter's current one.
                getPersonalResult(dataAdapter.getCurrentPage() + 1);
            }
        });
        rvPersonalInfo.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // After a network error the same current page is requested again, not the next
                // one.
                getPersonalResult(dataAdapter.getCurrentPage());
            }
        });
        // Footer texts read "loading...", "no more" and "tap to reload".
        rvPersonalInfo.setFooterViewHint("加载中...", "没有更多了", "点击重新加载");
        rvPersonalInfo.setFooterViewColor(R.color.white, R.color.num3, R.color.white);
    }

    private View getPersonalHeaderView() {
        View vi = LayoutInflater.from(this).inflate(R.layout.header_wolf_kill_personal, null);
        rvResult = (RecyclerView) vi.findViewById(R.id.rv_chara_result);
        txtWin = (TextView) vi.findViewById(R.id.txt_win);
        txtLose = (TextView) vi.findViewById(R.id.txt_lose);
        txtCount = (TextView) vi.findViewById(R.id.txt_count);
        txtWinRate = (TextView) vi.findViewById(R.id.txt_win_rate);
        txtName = (TextView) vi.findViewById(R.id.txt_name);
        imgAvatar = (ImageView) vi.findViewById(R.id.img_avatar);
        txtUserId = (TextView) vi.findViewById(R.id.txt_user_id);
        txtCredits = (TextView) vi.findViewById(R.id.txt_credits);
        txtAge = (TextView) vi.findViewById(R.id.txt_age);
        imgLv = (ImageView) vi.findViewById(R.id.img_lv);


        statusAdapter = new WolfKillStatusAdapter();
        // The per-role stats in the header are laid out three to a row.
        rvResult.setLayoutManager(new GridLayoutManager(this, 3));
        rvResult.setAdapter(statusAdapter);
        return vi;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        dataAdapter.setOnItemClickListener(new PlayHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int sid) {
                WolfKillResultActivity.startActivity(WolfKillPersonalActivity.this, sid);
            }
        });
    }

    /**
     * Requests the "hall_score" action and refreshes the header counts from the response.
     */
    private void getOverallResult() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "hall_score");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath,
                WinResult.class, new HttpManage.RequestResultListener<WinResult>() {

                    @Override
                    public void result(WinResult result) {
                        mWinResult = result;
                        updateResultView();
                    }

                });
    }

    private void updateResultView() {
        // The counts are filled only for a non-zero status; a status of 0 leaves the header as it
        // was.
        if (mWinResult.getStatus() != 0) {
            statusAdapter.setList(mWinResult.getData().getList());
            // Prepending an empty string turns the value into a String before it reaches setText.
            txtWin.setText("" + mWinResult.getData().getWins());
            txtLose.setText("" + mWinResult.getData().getLoses());
            txtCount.setText("" + mWinResult.getData().getTotle());
            txtWinRate.setText(mWinResult.getData().getWinLv());
        }
    }

    /**
     * Requests one page of history; page numbers start at 1 from onCreate.
     */
    private void getPersonalResult(int page) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "hall_score_list");
        paramPath.setParams("page", page);
        paramPath.setParams("size", SIZE);

        HttpManage.getInstance().volleyRequestGsonResult(paramPath,
                GameResult.class, new HttpManage.RequestResultListener<GameResult>() {
                    @Override
                    public void result(GameResult result) {
                        // New rows are appended, so earlier pages stay in the list.
                        dataAdapter.addHistories(result.getData());
                        // Passing the row count tells the list the load-more footer can stop
                        // loading.
                        rvPersonalInfo.refreshComplete(result.getData().size());
                        // A short page means there are no more rows: with SIZE 10, 4 rows stops
                        // paging, while 10 rows leaves it on and the next request may return
                        // fewer.
                        if (result.getData().size() < SIZE) {
                            rvPersonalInfo.setNoMore(true);
                        }
                    }
                });
    }

    /**
     * Requests the "hall_header" action, stores the player and fills the profile part of the
     * header.
     */
    private void getPersonalInfo() {
        RequestParam rp = new RequestParam(RequestParam.URLType.gameUrl).setParams("action", "hall_header");
        HttpManage.getInstance().volleyRequestGsonResult(rp, GameInfoResult.class, new HttpManage.RequestResultListener<GameInfoResult>() {
            @Override
            public void result(GameInfoResult result) {
                player = result.getData();
                updatePersonal();
            }
        });
    }

    private void updatePersonal() {
        // The name and ID come from UserConfigManage, while the avatar, credits, age and grade
        // icon come from the response.
        txtName.setText(UserConfigManage.getInstance().getNickName());
        ImageLoadUtil.loadCircle(player.getAvatar(), imgAvatar);
        txtUserId.setText("ID: " + UserConfigManage.getInstance().getUserId());
        txtCredits.setText("经验：" + player.getCredits());
        txtAge.setText(player.getAge() + "");

        Glide.with(this).load(player.getGradeIcon()).into(imgLv);

        // A gender of 1 gets the male badge behind the age; any other value gets the other badge.
        if (player.getGender() == 1) {
            Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.making_a_list_gender_man2_1);
            txtAge.setBackground(drawable);
        } else {
            Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.making_a_list_gender2_1);
            txtAge.setBackground(drawable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three requests don't depend on each other, so their responses may arrive in any
        // order.
        getPersonalInfo();

        getPersonalResult(1);
        getOverallResult();


    }
}
