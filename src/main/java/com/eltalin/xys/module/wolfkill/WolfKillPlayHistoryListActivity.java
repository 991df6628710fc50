/*
 * Lists the player's past games in a RecyclerView, one page of 10 rows. onCreate calls getList,
 * which asks for the current page and appends any rows it gets. The page counter advances only
 * after a successful, non-empty response.
 */
package com.eltalin.xys.module.wolfkill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.recycleview.PlayHistoryAdapter;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.GameResult;
import com.eltalin.xys.manage.HttpManage;

import libcore.io.RequestParam;

/**
 * 狼 - 玩牌历史 (列表页)
 */
public class WolfKillPlayHistoryListActivity extends XYSBaseActivity {
    @BindView(R.id.rv_history)
    RecyclerView rvHistroy;
    private PlayHistoryAdapter adapter;
    /**
     * Next page to request; it starts at 1.
     */
    private int page = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolf_kill_play_history_list;
    }


    @Override
    public void initView() {
        adapter = new PlayHistoryAdapter(this);
        rvHistroy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvHistroy.setAdapter(adapter);
    }


    @Override
    public void initData() {

    }


    @Override
    public void initClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getList();
    }

    private void getList() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "hall_score_list");
        paramPath.setParams("page", page);
        // Page size is fixed at 10 rows here.
        paramPath.setParams("size", 10);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath,
                GameResult.class, new HttpManage.RequestResultListener<GameResult>() {
                    @Override
                    public void result(GameResult result) {
                        // Only status 1 with at least one row counts; an empty or failed page
                        // leaves page unchanged and the list as it was.
                        if (result.getStatus() == 1 && result.getData().size() > 0) {
                            page++;
                            adapter.addHistories(result.getData());
                        }
                    }
                });
    }
}
