/*
 * Hosts the five main tabs as fragments in one container. It switches between them by hiding the
 * current tab and showing or adding the chosen one, driven by check changes in the radio group.
 * Tab fragments are created once and kept in mTabs; after recreation they are found again by tag,
 * so no duplicate is added. A static reference to the live instance lets other code reach the main
 * screen. An intent carrying a url opens that page on top, whether it arrives at launch or later
 * at the running instance.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.module.bbs.view.fragment.MainCircleTabFragment;
import com.eltalin.xys.module.chat.view.fragment.MainMsgTabFragment;
import com.eltalin.xys.module.mall.view.fragment.MallListFragment;
import com.eltalin.xys.module.sayu.view.fragment.MainVoicerTabFragment;
import com.eltalin.xys.module.user.view.fragment.MainMineFragment;
import com.eltalin.xys.reciver.MessageConst;

/**
 * 主界面：声优、圈子、商城、消息、我的五个Tab；推送和通知由此打开应用
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_URL = "url";
    /**
     * The tag is this prefix plus the tab index, e.g. "main_tab_2" for the mall; onCreate looks
     * fragments up by the same tag after recreation, so the two must stay in step.
     */
    private static final String TAB_TAG = "main_tab_";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed never wipes a newer one's reference.
     */
    private static Activity mContext;

    /**
     * Same order as mTabIds: index i holds the fragment for the radio button mTabIds[i].
     */
    private final Fragment[] mTabs = new Fragment[5];
    private final int[] mTabIds = {R.id.main_tab_voicer, R.id.main_tab_circle, R.id.main_tab_mall,
            R.id.main_tab_msg, R.id.main_tab_mine};
    private RadioGroup mTabGroup;
    /**
     * Stays -1 until the first tab is shown, which tells showTab there is nothing to hide yet.
     */
    private int mCurrentTab = -1;

    /**
     * The main screen while it is open, else null.
     */
    public static Activity getContext() {
        return mContext;
    }

    public static void startActivity(Context context, int type, int id) {
        startActivity(context, type, id, null);
    }

    /**
     * Opens the app from outside an activity (a push); type -1 and id -1 just open it, a url opens
     * that page over the main screen.
     */
    public static void startActivity(Context context, int type, int id, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_URL, url);
        // Needed because the caller may be a non-activity context such as a push receiver, and
        // starting an activity from one needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // After recreation the fragment manager has already restored the tab fragments with their
        // visibility. Hiding all of them first matters because mCurrentTab is back to -1, and
        // showTab would otherwise leave the old tab visible beside the new one.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i] = getSupportFragmentManager().findFragmentByTag(TAB_TAG + i);
                if (mTabs[i] != null) {
                    transaction.hide(mTabs[i]);
                }
            }
            transaction.commit();
        }
        // Only tabs that were not restored get a fresh fragment, so a restored fragment never has
        // a second copy added beside it.
        if (mTabs[0] == null) mTabs[0] = new MainVoicerTabFragment();
        if (mTabs[1] == null) mTabs[1] = new MainCircleTabFragment();
        if (mTabs[2] == null) mTabs[2] = new MallListFragment();
        if (mTabs[3] == null) mTabs[3] = new MainMsgTabFragment();
        if (mTabs[4] == null) mTabs[4] = new MainMineFragment();
        mTabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        // The listener must be set before check, so that checking the first button reaches
        // showTab(0) and the first tab appears.
        mTabGroup.setOnCheckedChangeListener(this);
        mTabGroup.check(mTabIds[0]);
        openUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when the activity is already running and receives a new launch intent; openUrl
        // reads just the url extra from it.
        openUrl(intent);
    }

    private void openUrl(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        // Null and empty both mean there is no page to open.
        if (!TextUtils.isEmpty(url)) {
            BaseWebActivity.startActivity(this, url);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < mTabIds.length; i++) {
            if (mTabIds[i] == checkedId) {
                showTab(i);
            }
        }
    }

    /**
     * Example: the first switch from tab 0 to tab 2 hides mTabs[0] and adds mTabs[2] with tag
     * main_tab_2. Any later switch back to tab 2 just shows the already added fragment.
     */
    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab != -1) {
            transaction.hide(mTabs[mCurrentTab]);
        }
        if (mTabs[index].isAdded()) {
            transaction.show(mTabs[index]);
        } else {
            transaction.add(R.id.main_container, mTabs[index], TAB_TAG + index);
        }
        // State loss is allowed so that a switch made after the state was saved, such as one
        // caused by an event, does not throw.
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
    }

    @Override
    public void onEventMainThread(Message message) {
        super.onEventMainThread(message);
        // 去逛一逛：切换到商城Tab
        if (message.what == MessageConst.JUMP_MALL) {
            // Checking the button rather than calling showTab keeps the radio group and the shown
            // fragment in step; the check change reaches showTab through onCheckedChanged.
            mTabGroup.check(R.id.main_tab_mall);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext == this) {
            mContext = null;
        }
    }
}
