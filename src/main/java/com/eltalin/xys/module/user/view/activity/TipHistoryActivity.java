/*
 * Shows the paged list of rewards given on one thread and lets the user give a reward of their
 * own. The thread id, author uid and the user's coin balance arrive as intent extras set by
 * startActivity, and onCreate reads them before anything else runs. initView wires the list, the
 * reward button and pull-to-refresh, then initData loads page 1 through CircleModel. Replies reach
 * MyCircleModelResult, which updates mRewardListData and mTotalAwards and posts a message;
 * MyWeakReferenceHandler turns that message into view changes. The adapter holds the same
 * mRewardListData instance, so that list is only cleared or appended to and never reassigned.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.TipHistoryListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.UmoneyAwardDialogFragment;
import com.eltalin.xys.module.global.view.fragment.LoginDialogFragment;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.GiveMonyListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.eltalin.xys.util.update.UpdateManager;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @Description 打赏记录页面
 */

public class TipHistoryActivity extends BaseActivity {
    /**
     * Backing list shared with mHistoryListAdapter; rows are appended here and the adapter is
     * notified afterwards, so the list object itself must stay the same.
     */
    private List<GiveMonyListResult.GiveMoney> mRewardListData = new ArrayList<>();
    private ListView mTipList;
    private TipHistoryListAdapter mHistoryListAdapter;
    private TextView mTipMoneyButton;
    private TextView mNoReward;
    private View mGiveTip;
    /**
     * One-based page index sent with each list request; initGaveMoneyList resets it to 1 and each
     * load-more adds one.
     */
    private int mCurrentPage;
    /**
     * mTid, mAuthorUid and mUcoinNum come from intent extras and stay 0 when the activity is
     * started without extras.
     */
    private int mTid;
    private int mAuthorUid;
    private XRefreshView mRefreshableView;
    /**
     * Decides which dialog the reward button opens and is shown in the confirm dialog; a
     * successful reward does not change it.
     */
    private int mUcoinNum;

    /**
     * Message codes for mHandler; the model callbacks post these codes, and the view changes
     * happen in MyWeakReferenceHandler.handleMessage.
     */
    private static final int HAND_RECIVE_MONEY_COMPLETED = 1;
    private static final int HAND_SHANG_COMPLETE = 2;
    private static final int PAGE_SIZE = 10;
    /**
     * Reward count reported by the server; each list result replaces it, and HAND_SHANG_COMPLETE
     * adds one locally so the counter follows a new reward without reloading.
     */
    private int mTotalAwards = 0;

    /**
     * Built at field initialisation with the inner callback; requests go out only after initView,
     * because initGaveMoneyList notifies the adapter that initView creates.
     */
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    private WeakReferenceHandler<TipHistoryActivity> mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_history);
        customCommonActionBar(getResources().getString(R.string.activity_reward_records));
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mTid = extras.getInt("tid");
            mAuthorUid = extras.getInt("authorUid");
            mUcoinNum = extras.getInt("ucoinNum");
        }
        // Order matters: initData needs mHistoryListAdapter, which initView creates.
        initView();
        initData();
    }

    private void initView() {
        mTipList = (ListView) findViewById(R.id.tip_history_list);
        mHistoryListAdapter = new TipHistoryListAdapter(this, mRewardListData);
        mTipList.setAdapter(mHistoryListAdapter);
        mTipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is checked against the list size first, so a click on a row outside
                // mRewardListData does nothing instead of throwing.
                if (mRewardListData.size() > position) {
                    GiveMonyListResult.GiveMoney giveMoney = mRewardListData.get(position);
                    LordPersonalInformationActivity.startActivity(TipHistoryActivity.this, giveMoney.getBuid());
                }
            }
        });

        mTipMoneyButton = (TextView) findViewById(R.id.tip_money_button);

        mGiveTip = findViewById(R.id.give_tip_button);
        mGiveTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户当前的ucoin是否足够,不够就弹对话框
                if (mUcoinNum <= 0) {
                    // A balance of 0 or less opens the recharge prompt; any positive balance opens
                    // the amount dialog.
                    showNotEnougUmoneyDialog();
                } else {
                    confirmRewardUmoneyDialog();
                }
            }
        });
        mNoReward = (TextView) findViewById(R.id.no_reward_info);


        //刷新布局
        mRefreshableView = (XRefreshView) findViewById(R.id.tip_history_refresh_view);
        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh starts again from page 1; initGaveMoneyList clears the list before
                // requesting, so old rows are not mixed with new ones.
                initGaveMoneyList();
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The page goes up before the request, so the first load-more asks for page 2.
                mCurrentPage++;
                requestGaveMoneyList();
                // The footer is stopped as soon as the request is sent, not when its result
                // arrives.
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void setVisible() {
        // A zero total shows the empty message and hides the list, the reward button and the
        // counter.
        if (mTotalAwards == 0) {
            mNoReward.setVisibility(View.VISIBLE);
            mRefreshableView.setVisibility(View.GONE);
            mGiveTip.setVisibility(View.GONE);
            mTipMoneyButton.setVisibility(View.GONE);
        } else {
            //直接填写数字
            mTipMoneyButton.setText(mTotalAwards + getResources().getString(R.string.activity_people_reward));
            mHistoryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * U币不足的提示对话框
     */
    private void showNotEnougUmoneyDialog() {
        // showDialog returns a base type, so the result is cast to the class that was passed in.
        LoginDialogFragment newFragment = (LoginDialogFragment) LoginDialogFragment.showDialog(this, LoginDialogFragment.class);
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                // If the dialog's map lacks the "confirm", "cancel" or "login_icon" key, get
                // returns null and the following call throws a NullPointerException.
                TextView confirmButton = textViewMap.get("confirm");
                confirmButton.setText(getResources().getString(R.string.activity_fast_charge));
                TextView cancel = textViewMap.get("cancel");
                cancel.setText(getResources().getString(R.string.activity_charge_cancel));
            }
        });
        newFragment.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
            @Override
            public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                ImageView imageView = imageViewMap.get("login_icon");
                imageView.setImageResource(R.drawable.special_chat_not_enough_money2_1);
            }
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... msgs) {
                // Confirm creates an UpdateManager and calls checkUpdate; cancel does nothing.
                UpdateManager updateManager = new UpdateManager(TipHistoryActivity.this);
                updateManager.checkUpdate();
            }

            @Override
            public void cancel(String... msgs) {

            }
        });
    }

    /**
     * 打赏U币的确认对话框
     */
    private void confirmRewardUmoneyDialog() {
        UmoneyAwardDialogFragment newFragment = (UmoneyAwardDialogFragment) UmoneyAwardDialogFragment.showDialog(this, UmoneyAwardDialogFragment.class);
        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                TextView total = textViewMap.get("total");
                // The balance text is built as the activity_umoney_own string, then the number,
                // then the activity_umoney_amount string.
                total.setText(getResources().getString(R.string.activity_umoney_own) + mUcoinNum + getResources().getString(R.string.activity_umoney_amount));
            }
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... msgs) {
                // msgs[0] is the amount typed in the dialog; the pattern accepts only one or more
                // digits, so "", "-5" and "1.5" are ignored without any message.
                String num = msgs[0];
                Pattern pattern = Pattern.compile("[0-9]+");
                boolean isNumeric = pattern.matcher(num).matches();
                if (isNumeric) {
                    // A digit string above 2147483647, such as "3000000000", passes the pattern,
                    // but parseInt throws NumberFormatException, so it is dropped silently.
                    int parseInt;
                    try {
                        parseInt = Integer.parseInt(num);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // "0" or "000" passes the pattern and parses to 0, which only shows the
                    // choose-amount toast; the amount is not compared with mUcoinNum here.
                    if (parseInt <= 0) {
                        ToastUtil.showToast(getResources().getString(R.string.activity_umoney_choose));
                    } else {
                        // The outcome arrives in requestRewardCardResult.
                        mCircleModel.requestRewardCard(mAuthorUid, mTid, parseInt);
                    }
                }
            }

            @Override
            public void cancel(String... msgs) {

            }
        });
    }

    /**
     * 初始化数据
     */

    private void initData() {
        initGaveMoneyList();
    }

    /**
     * 初始化列表
     */
    private void initGaveMoneyList() {
        // Resetting the page and clearing the list with a notify before the request means the
        // page-1 rows replace the old rows rather than being appended after them.
        mCurrentPage = 1;
        mRewardListData.clear();
        mHistoryListAdapter.notifyDataSetChanged();
        requestGaveMoneyList();
    }

    /**
     * 请求列表
     */

    private void requestGaveMoneyList() {
        // The fourth argument is 40dp converted to pixels for the current screen; CircleModel
        // decides how it is used.
        mCircleModel.requestGaveMoneyList(mTid, mCurrentPage, PAGE_SIZE, DimenUtil.dp2px(40.0F));

    }

    /**
     * The extra keys must match those read in onCreate; a missing key reads back as 0.
     */
    public static void startActivity(Context context, int tid, int authorUid, int ucoinNum) {
        Intent intent = new Intent(context, TipHistoryActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("authorUid", authorUid);
        intent.putExtra("ucoinNum", ucoinNum);
        context.startActivity(intent);


    }


    /**
     * CircleModel callbacks: status 1 means success, and any other status shows the server's
     * content as a toast.
     */
    private class MyCircleModelResult extends CircleModelResult {

        @Override
        public void requestGaveMoneyListResult(GiveMonyListResult giveMonyListResult) {
            if (giveMonyListResult != null) {
                if (giveMonyListResult.getStatus() != 1) {
                    ToastUtil.showToast(giveMonyListResult.getContent());
                } else {
                    // The total is replaced but the rows are appended; when the returned list is
                    // null, no message is posted and the views are not updated even though the
                    // total changed.
                    mTotalAwards = giveMonyListResult.getThreadsendTotal();
                    List<GiveMonyListResult.GiveMoney> giveMoney = giveMonyListResult.getThreadsendList();
                    if (giveMoney != null) {
                        mRewardListData.addAll(giveMoney);
                        mHandler.sendEmptyMessage(HAND_RECIVE_MONEY_COMPLETED);
                    }
                }
            }
        }

        @Override
        public void requestRewardCardResult(StatusResult statusResult) {
            if (statusResult != null) {
                if (statusResult.getStatus() != 1) {
                    ToastUtil.showToast(statusResult.getContent());
                } else {
                    // Both branches show the server content, but only success posts
                    // HAND_SHANG_COMPLETE.
                    ToastUtil.showToast(statusResult.getContent());
                    mHandler.sendEmptyMessage(HAND_SHANG_COMPLETE);
                }
            }
        }
    }

    /**
     * Being static, the handler has no implicit reference to the activity; the activity reaches
     * handleMessage as ref.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<TipHistoryActivity> {

        public MyWeakReferenceHandler(TipHistoryActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(TipHistoryActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_RECIVE_MONEY_COMPLETED:
                    ref.setVisible();
                    break;
                case HAND_SHANG_COMPLETE:
                    // Pre-increment: a total of 4 becomes 5 and the text shows "5" plus the
                    // suffix; the list itself is not reloaded.
                    ref.mTipMoneyButton.setText(++ref.mTotalAwards + ref.getResources().getString(R.string.activity_people_reward));
                    break;
            }
        }
    }

}
