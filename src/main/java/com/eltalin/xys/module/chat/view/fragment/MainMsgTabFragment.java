/*
 * Shows the message tab: a fixed first row that opens the message center, then the user's recent
 * chat sessions from the NIM SDK (NIMClient), minus a set of hidden accounts. loadRecentContacts
 * fills mRecentList, and RecentAdapter reads it with a one-row offset. It runs on resume, on
 * becoming visible, on pull-to-refresh, on new-message events and on login changes routed through
 * refreshLoginView. Tapping a session asks UserModel for the contact's profile by account, and
 * MyUserModelResult opens ChatActivity once that answer arrives. Unread badges are read fresh in
 * getView, so a redraw is enough to update them.
 */
package com.eltalin.xys.module.chat.view.fragment;

import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseFragment;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.chat.view.activity.ChatActivity;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.eltalin.xys.module.user.view.activity.MsgCenterActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.tools.IMMessageDBHelper;
import com.eltalin.xys.util.ImageLoadUtil;
import com.eltalin.xys.util.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息Tab：消息中心入口 + 最近联系人（云信会话列表），点击会话打开聊天
 */
public class MainMsgTabFragment extends XYSBaseFragment {

    // 各助手（系统、支付、圈子、商城、声优）的消息归入消息中心，不作为会话显示
    private static final int[] ASSISTANT_IDS = {MsgCenterActivity.MSG_TYPE_SYSTEM_ID, MsgCenterActivity.MSG_TYPE_PAY_ID,
            MsgCenterActivity.MSG_TYPE_CIRCLE_ID, MsgCenterActivity.MSG_TYPE_SHOP_ID, MsgCenterActivity.MSG_TYPE_VOICER_ID};
    /**
     * Contacts whose id exactly equals one of these strings are left out of the session list by
     * isHidden.
     */
    private static final String[] HIDDEN_ACCOUNTS = {"2", "4", "5", "6", "7", "8", "9", "4806"};

    RelativeLayout layoutUnlogin;
    TextView tvToLogin;
    RelativeLayout rlytHead;
    TextView mMsgTitle;
    XRefreshView mRefreshableView;
    ImageView mMsgAdvertiseImg;
    RelativeLayout mMsgAdvertiseArea;
    LinearLayout mNetworkStatusView;
    TextView tvNetworkStatesContent;
    ImageButton imgBtnAdvertiseClose;
    ListView mListView;

    /**
     * Shared by the loader and RecentAdapter; adapter row n shows entry n - 1, since row 0 is the
     * message center.
     */
    private final List<RecentContact> mRecentList = new ArrayList<>();
    private RecentAdapter mAdapter;
    /**
     * Created at construction with MyUserModelResult, which receives the profile lookups that item
     * taps start.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main_msg_tab;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Both bars start hidden; the network bar is shown again only by network-change events.
        mMsgAdvertiseArea.setVisibility(View.GONE);
        mNetworkStatusView.setVisibility(View.GONE);
        mAdapter = new RecentAdapter();
        mListView.setAdapter(mAdapter);
        // Only pull-to-refresh is enabled; the list has no paging.
        mRefreshableView.setPullLoadEnable(false);
        mRefreshableView.setAutoLoadMore(false);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentContacts();
                // The query is asynchronous, so the refresh indicator stops without waiting for
                // the result.
                mRefreshableView.stopRefresh();
            }
        });
        refreshLoginView();
    }

    @Override
    public void initClick() {
        imgBtnAdvertiseClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgAdvertiseArea.setVisibility(View.GONE);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the message center row, matching RecentAdapter's offset.
                if (position == 0) {
                    MsgCenterActivity.startActivityForResult(MainMsgTabFragment.this, getParentActivity());
                    return;
                }
                RecentContact recent = mRecentList.get(position - 1);
                // The chat opens only after this profile request answers, in MyUserModelResult.
                mUserModel.requestUserDataByVoipAccount(recent.getContactId());
            }
        });
    }

    /**
     * 去登录
     */
    public void onViewClicked() {
        LoginActivity.startLoginActivity(getParentActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshLoginView();
        }
    }

    private void refreshLoginView() {
        // Returns while the views are not bound, so early lifecycle calls and events do nothing.
        if (layoutUnlogin == null) {
            return;
        }
        if (UserConfigManage.getInstance().isUserLogined()) {
            layoutUnlogin.setVisibility(View.GONE);
            mRefreshableView.setVisibility(View.VISIBLE);
            loadRecentContacts();
        } else {
            layoutUnlogin.setVisibility(View.VISIBLE);
            mRefreshableView.setVisibility(View.GONE);
            // When logged out, the cached sessions are cleared and the list is redrawn, leaving
            // only the message center row.
            mRecentList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // The result code is ignored. A null list keeps the previous sessions, and
                        // a null adapter means the view was never set up.
                        if (recents == null || mAdapter == null) {
                            return;
                        }
                        mRecentList.clear();
                        List<String> unknown = new ArrayList<>();
                        for (RecentContact recent : recents) {
                            if (!isHidden(recent.getContactId())) {
                                mRecentList.add(recent);
                                // A null from getUserInfo marks the contact for the batch fetch
                                // below.
                                if (NIMClient.getService(UserService.class).getUserInfo(recent.getContactId()) == null) {
                                    unknown.add(recent.getContactId());
                                }
                            }
                        }
                        // The list redraws at once, with account ids shown in place of missing
                        // names.
                        mAdapter.notifyDataSetChanged();
                        if (!unknown.isEmpty()) {
                            // names and avatars of contacts not cached yet
                            NIMClient.getService(UserService.class).fetchUserInfo(unknown)
                                    .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                                        @Override
                                        public void onResult(int code, List<NimUserInfo> infos, Throwable e) {
                                            // The fetched list and the code are not read; getView
                                            // looks each profile up again, so a redraw shows
                                            // whatever is now available.
                                            if (mAdapter != null) {
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    private static boolean isHidden(String account) {
        // Null or empty ids count as hidden, so such sessions never reach the list.
        if (TextUtils.isEmpty(account)) {
            return true;
        }
        for (String hidden : HIDDEN_ACCOUNTS) {
            if (hidden.equals(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the local unread count for a numeric account. Ids that are not plain ints give 0,
     * e.g. "abc", or "3000000000", which overflows int.
     */
    private static int unreadNum(String account) {
        try {
            return IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(Integer.parseInt(account));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onEventMainThread(Message message) {
        switch (message.what) {
            case MessageConst.NetworkChangeMessage: // 网络变化
                // The instanceof check also skips messages that carry no state.
                if (mNetworkStatusView != null && message.obj instanceof NetworkInfo.State) {
                    // Other states, such as CONNECTING, leave the bar as it is.
                    if (message.obj == NetworkInfo.State.DISCONNECTED) {
                        tvNetworkStatesContent.setText("当前网络不可用，请检查网络设置");
                        mNetworkStatusView.setVisibility(View.VISIBLE);
                    } else if (message.obj == NetworkInfo.State.CONNECTED) {
                        mNetworkStatusView.setVisibility(View.GONE);
                    }
                }
                break;
            case MessageConst.ReceiverChatMessage: // 新消息
                if (mAdapter != null) {
                    // Each new chat message reloads the whole session list.
                    loadRecentContacts();
                }
                break;
            case MessageConst.UserLogin: // 登录
            case MessageConst.UserLogout: // 退出登录
            case MessageConst.VoipRegistCleared:
            case MessageConst.VoipRegistSuccess:
                // Login, logout and both VoipRegist events re-run the login check, which either
                // reloads or clears the list.
                refreshLoginView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A plain redraw is enough because getView reads unread counts and profiles afresh,
        // picking up changes made in the screens that return here.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback for the profile lookup that a session tap starts.
     */
    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
            // Drops the answer if the fragment is no longer attached to an activity.
            if (result == null || getActivity() == null) {
                return;
            }
            // Status 1 opens the chat with the returned user info; any other status shows the
            // result's content as a toast.
            if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
            } else {
                ChatActivity.startActivityForResult(MainMsgTabFragment.this, getActivity(), result.getUserInfo(), null);
            }
        }
    }

    /**
     * 第0行为消息中心，其后为最近联系人
     */
    private class RecentAdapter extends BaseAdapter {
        /**
         * The pattern MM-dd HH:mm shows month, day and time without the year.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            // One more than the session count, for the fixed message center row, so an empty list
            // still shows one row.
            return mRecentList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : mRecentList.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below sets every view, including clearing the
            // avatar and time, so no row shows another row's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_msg_tab_item, parent, false);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.recent_item_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.recent_item_name);
            TextView content = (TextView) convertView.findViewById(R.id.recent_item_content);
            TextView time = (TextView) convertView.findViewById(R.id.recent_item_time);
            TextView unread = (TextView) convertView.findViewById(R.id.recent_item_unread);
            int unreadNum;
            if (position == 0) {
                name.setText("消息中心");
                content.setText("系统、支付、圈子、商城通知");
                time.setText("");
                avatar.setImageDrawable(null);
                unreadNum = 0;
                // The message center badge sums the local unread counts of all the assistant ids.
                for (int id : ASSISTANT_IDS) {
                    unreadNum += IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(id);
                }
            } else {
                RecentContact recent = mRecentList.get(position - 1);
                NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
                if (user != null && !TextUtils.isEmpty(user.getName())) {
                    name.setText(user.getName());
                } else {
                    // Without a cached name the raw account id is shown until the profile fetch
                    // triggers a redraw.
                    name.setText(recent.getContactId());
                }
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    ImageLoadUtil.loadIv(user.getAvatar(), avatar);
                } else {
                    avatar.setImageDrawable(null);
                }
                content.setText(recent.getContent());
                // A time of 0 or less shows an empty label.
                time.setText(recent.getTime() > 0 ? mFormat.format(new Date(recent.getTime())) : "");
                // Takes the larger of the local count and the SDK's count, e.g. local 3 and SDK 5
                // show 5.
                unreadNum = Math.max(unreadNum(recent.getContactId()), recent.getUnreadCount());
            }
            if (unreadNum > 0) {
                unread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the label, e.g. 120 shows 99+.
                unread.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
            } else {
                unread.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
