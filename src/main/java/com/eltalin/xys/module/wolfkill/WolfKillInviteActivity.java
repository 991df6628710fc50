/*
 * Lets the user pick people to invite into a room from three lists: followed users, fans and
 * recent chat contacts. All three lists feed one selection set, and the done button sends an
 * invite to each selected person with the room id taken from the launching intent. The follow and
 * fans lists load page by page through two MineModel instances, whose callbacks append rows to
 * their adapters and set the footer state. The recent list is built from the IM SDK's recent
 * contacts and cached user info, then handed to its adapter through mHandler. Tapping a list
 * header expands or collapses that list by animating its height toward the adapter's reported full
 * height; the adapters are created in initView, so the callbacks, handler and animators all depend
 * on it having run.
 */
package com.eltalin.xys.module.wolfkill;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.recycleview.WolfKillInviteAdapter;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.wolfkill.layoutmanager.SyLinearLayoutManager;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.DateUtil;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ScreenUtils;
import com.eltalin.xys.util.widget.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start it through startActivity so the roomId extra is set; otherwise roomId stays null and is
 * passed as-is to every invite.
 */
public class WolfKillInviteActivity extends XYSBaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_my_follow)
    TextView tvMyFollow;
    @BindView(R.id.rv_my_follow)
    RecyclerView rvMyFollow;
    @BindView(R.id.tv_my_fans)
    TextView tvMyFans;
    @BindView(R.id.rv_my_fans)
    RecyclerView rvMyFans;
    @BindView(R.id.tv_invite_complete)
    TextView tvInviteComplete;
    @BindView(R.id.rv_recently_contacts)
    MaxRecyclerView rvRecentlyContacts;

    /**
     * One item-click listener from initClick is shared by all three adapters, so a tap in any list
     * updates the same selectedContacts.
     */
    private WolfKillInviteAdapter myFollowAdapter;
    private WolfKillInviteAdapter myFansAdapter;
    private WolfKillInviteAdapter myRecentlyContactsAdapter;
    private ValueAnimator myFollowShowAnim, myFollowDismissAnim;
    private ValueAnimator myFansShowAnim, myFansDismissAnim;
    /**
     * Read once in onCreate and passed unchanged with each invite message.
     */
    private String roomId;

    /**
     * Stays index-aligned with mRecentContactList, because both lists gain an entry only together.
     * A user is skipped when their name equals a non-empty name already held here.
     */
    private List<NimUserInfo> mNimUserInfoList = new ArrayList<>();
    private List<RecentContact> mRecentContactList = new ArrayList<>();//最近联系人
    /**
     * Holds the same WeiboInfo objects the adapters display, in tap order. Its size drives the
     * done button label and the loop in invite.
     */
    private List<MyFansResult.WeiboInfo> selectedContacts = new ArrayList<>();//选中的联系人

    /**
     * Each flag is flipped only after the matching header click has started its animation. The
     * model callbacks read it to decide whether an open list must grow to fit a newly loaded page.
     */
    private boolean isMyFollowShowing;//我关注的人的列表是否在显示
    private boolean isMyFansShowing;//我的粉丝的列表是否在显示

    /**
     * Assumes myFollowAdapter already exists, since the first request is sent from initData.
     */
    private MineModel mineModelFollow = new MineModel(new MineModelResult() {
        @Override
        public void  requestMyFansOrFollowResult(MyFansResult result) {
            myFollowAdapter.addContacts(result.getWeiboInfo());
            // Worked case: a page of 10 rows (equal to SIZE), or an empty first page, sets footer
            // state 100. A page of 4 rows sets 102.
            if (result.getWeiboInfo().size() == SIZE
                    || (myFollowAdapter.getCurrentPage() == 1
                    && result.getWeiboInfo().size() == 0)) {
                myFollowAdapter.setFooterState(100);
            } else {
                myFollowAdapter.setFooterState(102);
            }
            // A closed list keeps whatever height its dismiss animation left. Only an open one is
            // resized to the adapter's new full height, so appended rows stay visible.
            if (isMyFollowShowing) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(WolfKillInviteActivity.this), myFollowAdapter.getRvRealHeight());
                rvMyFollow.setLayoutParams(layoutParams);
            }
        }
    });
    /**
     * Same flow as mineModelFollow, applied to the fans adapter and list.
     */
    private MineModel mineModelFans = new MineModel(new MineModelResult() {
        @Override
        public void requestMyFansOrFollowResult(MyFansResult result) {
            myFansAdapter.addContacts(result.getWeiboInfo());
            if (result.getWeiboInfo().size() == SIZE
                    || (myFansAdapter.getCurrentPage() == 1
                    && result.getWeiboInfo().size() == 0)) {
                myFansAdapter.setFooterState(100);
            } else {
                myFansAdapter.setFooterState(102);
            }
            if (isMyFansShowing) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(WolfKillInviteActivity.this), myFansAdapter.getRvRealHeight());
                rvMyFans.setLayoutParams(layoutParams);
            }
        }
    });
    /**
     * The what-code for the single message mHandler handles; onDestroy clears it by this value.
     */
    private static final int HAND_LIST_DATA = 3;
    /**
     * Page size sent with every follow or fans request, and also the row count that marks a full
     * page in the callbacks.
     */
    private static final int SIZE = 10;
    /**
     * Built in a field initializer, so it belongs to the thread that constructs the activity.
     * Adapter updates for the recent list arrive through this handler rather than directly from
     * the SDK callback.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HAND_LIST_DATA:
                    // Rebuilds rows from the whole mNimUserInfoList and adds them to the adapter.
                    myRecentlyContactsAdapter.addContacts(createContactsByNimUserInfo());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animators are built before setting roomId; their listeners only touch the adapters
        // when they run, which happens after initView.
        initAnim();
        roomId = getIntent().getStringExtra("roomId");
    }

    @Override
    protected void onDestroy() {
        // Drops a pending recent-contacts message so the adapter is not updated after the activity
        // is destroyed.
        mHandler.removeMessages(HAND_LIST_DATA);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolf_kill_invite;
    }

    @Override
    public void initView() {

        rvMyFollow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myFollowAdapter = new WolfKillInviteAdapter(this);
        rvMyFollow.setAdapter(myFollowAdapter);

        rvMyFans.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myFansAdapter = new WolfKillInviteAdapter(this);
        rvMyFans.setAdapter(myFansAdapter);

        rvRecentlyContacts.setLayoutManager(new SyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myRecentlyContactsAdapter = new WolfKillInviteAdapter(this);
        // The recent list is filled in one pass and never paged, so it shows no footer to request
        // more.
        myRecentlyContactsAdapter.setHasFooter(false);
        rvRecentlyContacts.setAdapter(myRecentlyContactsAdapter);
    }

    @Override
    public void initData() {
        // All three loads start at once; the follow and fans lists begin at page 1.
        getRecentlyContacts();
        getMyFollowList(1);
        getMyFansList(1);
    }

    @Override
    public void initClick() {
        WolfKillInviteAdapter.OnItemClickListener onItemClickListener = new WolfKillInviteAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(WolfKillInviteAdapter.ItemViewHolder holder, MyFansResult.WeiboInfo contact) {
                // The checkbox state is the source of truth. The contact's selected flag and its
                // membership in selectedContacts are both set from it, so all three stay in step.
                holder.cbChoose.setChecked(!holder.cbChoose.isChecked());
                contact.setSelected(holder.cbChoose.isChecked());

                if (holder.cbChoose.isChecked()) {
                    selectedContacts.add(contact);
                } else {
                    selectedContacts.remove(contact);
                }
                // The label carries the live count, for example two selections show 完成(2).
                tvInviteComplete.setText("完成(" + selectedContacts.size() + ")");
            }
        };
        myFollowAdapter.setOnItemClickListener(onItemClickListener);
        myFansAdapter.setOnItemClickListener(onItemClickListener);
        myRecentlyContactsAdapter.setOnItemClickListener(onItemClickListener);

        myFollowAdapter.setOnFooterClickListener(new WolfKillInviteAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(View itemView, int currentPage) {
                // Footer state 101 is set before the next page is requested. The callback later
                // replaces it with 100 or 102, depending on the size of the returned page.
                myFollowAdapter.setFooterState(101);
                getMyFollowList(currentPage +1);
            }
        });

        myFansAdapter.setOnFooterClickListener(new WolfKillInviteAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(View itemView, int currentPage) {
                myFansAdapter.setFooterState(101);
                getMyFansList(currentPage +1);
            }
        });
    }

    /**
     * Builds four 200 ms animators, a show and a dismiss for each collapsible list. Every update
     * sets the list height to the adapter's current full height times the animated fraction.
     */
    public void initAnim() {
        myFollowShowAnim = new ValueAnimator();
        myFollowShowAnim = ValueAnimator.ofFloat(0, 1);
        myFollowShowAnim.setDuration(200);
        myFollowShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Each listener creates one LayoutParams at screen width and reuses it on every frame,
            // changing only the height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth( WolfKillInviteActivity.this), 0);

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rate = (float) valueAnimator.getAnimatedValue();
                int followHeight = myFollowAdapter.getRvRealHeight();
                // Worked case: a full height of 300 px at fraction 0.5 gives a 150 px list; at 1
                // it reaches 300 px. The height is re-read on each frame, so rows loaded
                // mid-animation are included.
                layoutParams.height = (int) (followHeight * rate);
                rvMyFollow.setLayoutParams(layoutParams);
            }
        });

        myFollowDismissAnim = new ValueAnimator();
        // Runs from 1 down to 0, so the list ends at height 0 while its visibility stays VISIBLE.
        myFollowDismissAnim = ValueAnimator.ofFloat(1, 0);
        myFollowDismissAnim.setDuration(200);
        myFollowDismissAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(WolfKillInviteActivity.this), 0);

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rate = (float) valueAnimator.getAnimatedValue();
                int followHeight = myFollowAdapter.getRvRealHeight();
                layoutParams.height = (int) (followHeight * rate);
                rvMyFollow.setLayoutParams(layoutParams);
            }
        });

        myFansShowAnim = new ValueAnimator();
        myFansShowAnim = ValueAnimator.ofFloat(0, 1);
        myFansShowAnim.setDuration(200);
        myFansShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(WolfKillInviteActivity.this), 0);

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rate = (float) valueAnimator.getAnimatedValue();
                int followHeight = myFansAdapter.getRvRealHeight();
                layoutParams.height = (int) (followHeight * rate);
                rvMyFans.setLayoutParams(layoutParams);
            }
        });

        myFansDismissAnim = new ValueAnimator();
        myFansDismissAnim = ValueAnimator.ofFloat(1, 0);
        myFansDismissAnim.setDuration(200);
        myFansDismissAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(WolfKillInviteActivity.this), 0);

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rate = (float) valueAnimator.getAnimatedValue();
                int followHeight = myFansAdapter.getRvRealHeight();
                layoutParams.height = (int) (followHeight * rate);
                rvMyFans.setLayoutParams(layoutParams);
            }
        });
    }


    @OnClick({R.id.img_back, R.id.tv_my_follow, R.id.tv_my_fans, R.id.tv_invite_complete})
    public void onViewClicked(View view) {
        Drawable rightDrawable;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_invite_complete:
                // With nothing selected, the done button does nothing and the screen stays open.
                if (selectedContacts.size()==0){
                    return;
                }
                // Every invite is sent before finish, because the loop reads selectedContacts and
                // roomId from this instance.
                invite();
                finish();
                break;
            case R.id.tv_my_follow:
                // Visibility is forced on for each toggle; hiding the list is done through its
                // height alone.
                rvMyFollow.setVisibility(View.VISIBLE);
                if (isMyFollowShowing) {
                    myFollowDismissAnim.start();
                    rightDrawable = ContextCompat.getDrawable(this, R.mipmap.invite_go);
                    tvMyFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                } else {
                    myFollowShowAnim.start();
                    rightDrawable = ContextCompat.getDrawable(this, R.mipmap.invite_down);
                    tvMyFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                }
                // The flag is flipped after choosing the animation, so the next tap plays the
                // opposite one.
                isMyFollowShowing = !isMyFollowShowing;
                break;
            case R.id.tv_my_fans:
                rvMyFans.setVisibility(View.VISIBLE);
                if (isMyFansShowing) {
                    myFansDismissAnim.start();
                    rightDrawable = ContextCompat.getDrawable(this, R.mipmap.invite_go);
                    tvMyFans.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                } else {
                    myFansShowAnim.start();
                    rightDrawable = ContextCompat.getDrawable(this, R.mipmap.invite_down);
                    tvMyFans.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                }
                isMyFansShowing = !isMyFansShowing;
                break;
        }
    }

    public void getRecentlyContacts() {
        // The SDK query is started 100 ms later through mHandler rather than immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class)
                        .queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // With a null result, the method returns without sending
                                // HAND_LIST_DATA, so the recent list stays empty.
                                if (recents == null) {
                                    return;
                                }
                                for (RecentContact recent : recents) {
                                    // Filtering uses the sender account, while the user lookup
                                    // below uses the contact id.
                                    String account = recent.getFromAccount();
                                    if (!TextUtils.isEmpty(account)) {
                                        // Recent contacts from these two accounts are skipped
                                        // outright.
                                        if (account.equals("4806") || account.equals("7")) {
                                            continue;
                                        }
                                        // these accounts are not offered as contacts to invite
                                        if (account.equals("2")
                                                || account.equals("4")
                                                || account.equals("5")
                                                || account.equals("6")
                                                || account.equals("8")
                                                || account.equals("9")) {
                                            if (recent.getContent().equals("[自定义消息]")) {
                                                String gender = UserConfigManage.getInstance().getUserGender();
                                                if (!TextUtils.isEmpty(gender)) {
                                                    if (gender.equals(String.valueOf(1))
                                                            && account.equals("8")) {
                                                        continue;
                                                    }
                                                }
                                            }
                                        } else {
                                            // Reads the SDK's cached user info. When it is absent,
                                            // a fetch is requested and this contact is not added
                                            // in the current pass.
                                            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
                                            if (null == user) {
                                                final String userid = recent.getContactId();
                                                List<String> accounts = new ArrayList();
                                                accounts.add(userid);
                                                NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                                                    public void onSuccess(List<NimUserInfo> param) {
                                                    }
                                                    public void onFailed(int code) {
                                                    }
                                                    public void onException(Throwable exception) {
                                                        exception.printStackTrace();
                                                    }
                                                });
                                            } else {
                                                // Deduplicates by display name, so two different
                                                // accounts with the same non-empty name appear only
                                                // once.
                                                boolean isAdded = false;
                                                String newName = user.getName();
                                                for (NimUserInfo userInfo : mNimUserInfoList) {
                                                    if (null == userInfo) {
                                                        continue;
                                                    }
                                                    String name = userInfo.getName();
                                                    if (!TextUtils.isEmpty(name) && name.equals(newName)) {
                                                        isAdded = true;
                                                        break;
                                                    }
                                                }
                                                if (!isAdded) {
                                                    mRecentContactList.add(recent);
                                                    mNimUserInfoList.add(user);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Sent once after the whole loop, even when no contact qualified;
                                // the handler then adds whatever mNimUserInfoList holds.
                                mHandler.sendEmptyMessage(HAND_LIST_DATA);
                            }
                        });
            }
        }, 100L);
    }

    /**
     * The follow list passes 1 as the fourth argument, where the fans list passes 2. Both request
     * SIZE rows for the signed-in user id.
     */
    public void getMyFollowList(int currentPage) {
        mineModelFollow.requestMyFansOrFollow(currentPage, SIZE, UserConfigManage.getInstance().getUserId(),
                1, DimenUtil.dp2px(50));
    }

    public void getMyFansList(int currentPage) {

        mineModelFans.requestMyFansOrFollow(currentPage, SIZE, UserConfigManage.getInstance().getUserId(),
                2, DimenUtil.dp2px(50));
    }

    /**
     * Converts each cached user into the same row type that the follow and fans adapters use, so
     * one adapter class and one click listener serve all lists.
     */
    public List<MyFansResult.WeiboInfo> createContactsByNimUserInfo() {
        List<MyFansResult.WeiboInfo> contacts = new ArrayList<>();
        MyFansResult.WeiboInfo contact;
        for (int i = 0; i < mNimUserInfoList.size(); i++) {
            contact = new MyFansResult.WeiboInfo();
            NimUserInfo nimUserInfo = mNimUserInfoList.get(i);
            contact.setAvatar(nimUserInfo.getAvatar());
            contact.setUserName(nimUserInfo.getName());
            contact.setGender(nimUserInfo.getGenderEnum().getValue());
            contact.setSuggest(nimUserInfo.getSignature());
            // The account must be numeric. Integer.parseInt throws NumberFormatException
            // otherwise, and only JSONException is caught here.
            contact.setUidRel(Integer.parseInt(nimUserInfo.getAccount()));
            try {
                // Parsing the current year sits inside the try, but only a JSON failure is caught.
                // When the extension is missing or has no "age" key, the age stays unset.
                int currentYear = Integer.parseInt(DateUtil.getCurrentYear());
                if (nimUserInfo.getExtension() != null) {
                    // The stored "age" value is subtracted from the current year. For example, a
                    // value 25 less than the current year gives an age of 25.
                    contact.setAge(currentYear - new JSONObject(nimUserInfo.getExtension()).getInt("age"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * Puts roomid under the "roomId" key that onCreate reads back.
     */
    public static void startActivity(Context context, String roomid) {
        Intent intent = new Intent(context, WolfKillInviteActivity.class);
        intent.putExtra("roomId", roomid);
        context.startActivity(intent);
    }

    private void invite() {
        // Sends one invite per selected contact, in tap order. Each carries the contact's uidRel
        // as a string, the current user's head URL and the roomId.
        for(int i = 0;i < selectedContacts.size();i++){
            WYCChatManage.getInstance().sendInviteWolfKillMessage(selectedContacts.get(i).getUidRel()+"", UserConfigManage.getInstance().getUserHeadUrl(),roomId);
        }
    }

}
