/*
 * Shows how one game ended: the winning camp's players in the top grid and the losing camp's
 * below. The static startActivity puts the game id into the intent under "sid". initData reads it
 * back and calls getGameResult, which requests the "hall_score_desc" action. The callback picks
 * which camp goes on top from gameWin, fills both adapters and only then attaches them to their
 * grids.
 */
package com.eltalin.xys.module.wolfkill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.recycleview.WolfKillResultDetailAdapter;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.wolfkill.bean.GameResultDetail;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.MaxRecyclerView;

import java.util.ArrayList;

import libcore.io.RequestParam;

/**
 * 狼 - 特定局战绩详情
 */
public class WolfKillResultActivity extends XYSBaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_win)
    TextView tvWin;
    @BindView(R.id.rv_win)
    MaxRecyclerView rvWin;
    @BindView(R.id.tv_loser)
    TextView tvLoser;
    @BindView(R.id.rv_loser)
    MaxRecyclerView rvLoser;
    /**
     * One adapter for each grid; both are created with the activity and filled in the result
     * callback.
     */
    private WolfKillResultDetailAdapter winPlayersAdapter = new WolfKillResultDetailAdapter();
    private WolfKillResultDetailAdapter loserPlayerAdapter = new WolfKillResultDetailAdapter();

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolf_kill_result;
    }

    @Override
    public void initView() {
        tvTitle.setText("战况详情");
        // Both player grids show four players per row.
        rvWin.setLayoutManager(new GridLayoutManager(this, 4));
        rvLoser.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    public void initData() {
        // A missing extra reads as 0, which getGameResult treats as no game.
        sid = getIntent().getIntExtra("sid", 0);
        getGameResult();
    }

    @Override
    public void initClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Game id from the intent; 0 means none was given.
     */
    private int sid;

    private void getGameResult() {
        // With no id the screen shows a "failed to get result details" toast and sends no request.
        if (sid == 0) {
            ToastUtil.showToast("获取战绩详情失败！");
            return;
        }
        RequestParam requestParam = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "hall_score_desc")
                .setParams("sid", sid);
        HttpManage.getInstance().volleyRequestGsonResult(requestParam,
                GameResultDetail.class, new HttpManage.RequestResultListener<GameResultDetail>() {

                    @Override
                    public void result(GameResultDetail result) {
                        // gameWin 1 puts the good camp on top and the wolves below; any other
                        // value, 0 included, puts the wolves on top.
                        if (result.getGameWin() == 1) {
                            tvWin.setText("好人阵营");
                            // setPlayers takes an ArrayList, so the returned list is cast to it.
                            winPlayersAdapter.setPlayers((ArrayList) result.getGoodPeo());
                            // Each adapter is attached only after its players are set.
                            rvWin.setAdapter(winPlayersAdapter);
                            tvLoser.setText("狼人阵营");
                            loserPlayerAdapter.setPlayers((ArrayList) result.getBadPeo());
                            rvLoser.setAdapter(loserPlayerAdapter);
                        } else {
                            tvWin.setText("狼人阵营");
                            winPlayersAdapter.setPlayers((ArrayList) result.getBadPeo());
                            rvWin.setAdapter(winPlayersAdapter);
                            tvLoser.setText("好人阵营");
                            loserPlayerAdapter.setPlayers((ArrayList) result.getGoodPeo());
                            rvLoser.setAdapter(loserPlayerAdapter);
                        }
                    }
                });
    }

    /**
     * Opens this screen for one game; the sid passed here is what initData reads back.
     */
    public static void startActivity(Context context, int sid) {
        Intent i = new Intent(context, WolfKillResultActivity.class);
        i.putExtra("sid", sid);
        context.startActivity(i);
    }
}
