/*
 * Shows the ranking list: loadData requests the "wolf_billboard" action from onCreate, and the
 * callback stores the rows in rankResult. It then posts GET_LIST to a Handler, which passes the
 * list to WolfRankingAdapter. The adapter reports clicks on the three top-player heads and on list
 * rows. Each click parses the chosen player's uid to an int and opens a GiftPopupWindow for that
 * player. rankResult is shared between the response callback, the handler and the row-click
 * listener.
 */
package com.eltalin.xys.module.wolfkill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.recycleview.WolfRankingAdapter;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.wolfkill.bean.HallMainInfo;
import com.eltalin.xys.module.wolfkill.bean.wolfRankingTopBean;
import com.eltalin.xys.module.wolfkill.room.GiftPopupWindow;

import java.util.List;

import libcore.io.RequestParam;

/**
 * 狼 - 排行榜页
 */
public class WolfRankingActivity extends XYSBaseActivity implements View.OnClickListener {
    @BindView(R.id.rv_wewolf_result)
    RecyclerView rvResult;
    private WolfRankingAdapter adapter;

    private GiftPopupWindow giftPopupWindow;
    private HallMainInfo HallResult;
    /**
     * Message codes for the handler; GET_LIST1 is handled with no action.
     */
    private static final int GET_LIST = 0;//获取排行榜列表的初始化
    private static final int GET_LIST1 = 1;
    /**
     * Latest ranking rows; the row-click listener looks players up in it by list position.
     */
    private List<wolfRankingTopBean.Data> rankResult;

    /**
     * The handler belongs to the thread that creates the activity, so the adapter is updated on
     * that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIST:
                    adapter.setPlayerWins(rankResult);
                    break;
                case GET_LIST1:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolf_ranking;
    }

    @Override
    public void initView() {
        // The null check keeps the adapter and its listeners from being set up more than once.
        if (adapter == null) {
            adapter = new WolfRankingAdapter();
            rvResult.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvResult.setAdapter(adapter);

            adapter.setHeadOneClickListener(new WolfRankingAdapter.HeadOneClickListener() {
                @Override
                public void onClick(View view, int position, List<wolfRankingTopBean.Data> topThree) {
                    // The first head maps to index 0 of topThree, the second and third heads below
                    // to 1 and 2. Each uid must be a decimal integer string for Integer.parseInt.
                    giftPopupWindow = new GiftPopupWindow(Integer.parseInt(topThree.get(0).getUid()), WolfRankingActivity.this, WolfRankingActivity.this);
                    giftPopupWindow.HallMainInfo();
                }
            });
            adapter.setHeadTwoClickListener(new WolfRankingAdapter.HeadTwoClickListener() {
                @Override
                public void onClick(View view, int position, List<wolfRankingTopBean.Data> topThree) {
                    giftPopupWindow = new GiftPopupWindow(Integer.parseInt(topThree.get(1).getUid()), WolfRankingActivity.this, WolfRankingActivity.this);
                    giftPopupWindow.HallMainInfo();
                }
            });
            adapter.setHeadThreeClickListener(new WolfRankingAdapter.HeadThreeClickListener() {
                @Override
                public void onClick(View view, int position, List<wolfRankingTopBean.Data> topThree) {
                    giftPopupWindow = new GiftPopupWindow(Integer.parseInt(topThree.get(2).getUid()), WolfRankingActivity.this, WolfRankingActivity.this);
                    giftPopupWindow.HallMainInfo();
                }
            });
            adapter.setClickListener(new WolfRankingAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Position 0 is ignored; other positions index rankResult directly, so a click
                    // at position 5 opens the popup for rankResult.get(5).
                    if(position>0){
                        giftPopupWindow = new GiftPopupWindow(Integer.parseInt(rankResult.get(position).getUid()), WolfRankingActivity.this, WolfRankingActivity.this);
                        giftPopupWindow.HallMainInfo();
                    }
                }
            });
        }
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
        // The ranking is requested as soon as the activity is created.
        loadData();
    }

    /**
     * 获取排行榜数据
     */
    private void loadData() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "wolf_billboard");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath,
                wolfRankingTopBean.class, new HttpManage.RequestResultListener<wolfRankingTopBean>() {
                    @Override
                    public void result(wolfRankingTopBean result) {
                        rankResult = result.getData();
                        // The adapter is updated through the handler message rather than directly
                        // in this callback.
                        handler.sendEmptyMessage(GET_LIST);
                    }
                });

    }
}
