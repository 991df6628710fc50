/*
 * Shows the chat history with one other user one calendar day at a time, with buttons to step or
 * jump between days. On start it reads the user id from the intent and fetches the list of days
 * that have messages. Choosing a day asks the messaging SDK for that day's messages, converts them
 * into the app's own message entries and shows them in the list. The shared zero-based `page`
 * index changes only after a day loads, and it drives which navigation buttons are enabled. Delete
 * dialogs and a roaming settings screen branch off from the toolbar.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.ChatListAdapter;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.chat.bean.ChatRoamDayListBean;
import com.eltalin.xys.module.chat.bean.ChatSettingInfoBean;
import com.eltalin.xys.module.chat.view.fragment.RoamChatListDeleteDialogFragment;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.util.LogUtil;

/**
 * 聊天记录页面
 */

public class ChatRecordActivity extends XYSBaseActivity implements RoamChatListDeleteDialogFragment.OnDeleteCallback {

    /**
     * 标题栏返回按钮
     */
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;

    /**
     * 设置按钮
     */
    @BindView(R.id.actionbar_common_chat_record_iv_roam_setting)
    ImageView ivRoamSetting;

    /**
     * 标题栏名称
     */
    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;

    /**
     * 聊天记录消息列表ListView
     */
    @BindView(R.id.chat_chat_record_activity_lv_chat)
    ListView lvChat;

    /**
     * xrv刷新
     */
    @BindView(R.id.chat_chat_record_activity_xrv_chat)
    XRefreshView mXRefreshView;

    /**
     * 上一天按钮
     */
    @BindView(R.id.view_timestamp_back_one)
    ImageView ivBackOne;

    /**
     * 第一天按钮
     */
    @BindView(R.id.view_timestamp_back_top)
    ImageView ivBackTop;

    /**
     * 后一天按钮
     */
    @BindView(R.id.view_timestamp_next_one)
    ImageView ivNextOne;

    /**
     * 最后一天按钮
     */
    @BindView(R.id.view_timestamp_next_top)
    ImageView ivNextTop;

    /**
     * 底部删除按钮
     */
    @BindView(R.id.view_timestamp_delete)
    TextView tvDelete;

    /**
     * Jumps to the day typed in `edtPageNumber`, which counts from one.
     */
    @BindView(R.id.view_timestamp_go)
    TextView tvGo;

    /**
     * One-based day number typed or shown by the user; the code maps it to the zero-based `page`
     * by subtracting one.
     */
    @BindView(R.id.view_timestamp_page_number)
    EditText edtPageNumber;

    /**
     * Shows how many days `dayList` holds, which is the upper limit for the page number.
     */
    @BindView(R.id.view_timestamp_total_page_number)
    TextView tvTotalPageNumber;

    /**
     * 对方的UID
     */
    private int uid = -1;

    /**
     * 是否可以进行聊天漫游设置
     */
    private int roamType = -1;

    /**
     * 聊天记录分页索引
     */
    private int page = 0;

    /**
     * 分页每页大小
     */
    private int pageSize = 100;

    /**
     * Days that have chat history, in server order; the index into this list is the page shown.
     * Null until the first successful day-list response.
     */
    private List<ChatRoamDayListBean.Data> dayList;

    /**
     * Created on the first successful load and reused afterwards, so later days replace the
     * adapter's data instead of creating a new adapter.
     */
    private ChatListAdapter mChatListAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_record;
    }

    @Override
    public void initView() {

        tvTitle.setText("聊天记录");

        // Pull-down refresh only plays the header animation; it does not reload messages.
        initXRefreshView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the roam value is current again after returning from the
        // settings screen this page opens.
        getChatSettingInfo();
    }

    public void getChatRoamDayList() {
        UserModel userModel = new UserModel();
        userModel.requestChatRoamDayList(uid, getChatRoamDayListCallback);
    }

    HttpManage.RequestResultListener getChatRoamDayListCallback = new HttpManage.RequestResultListener<ChatRoamDayListBean>() {
        @Override
        public void result(ChatRoamDayListBean result) {
            // Only a status of 1 counts as success; other responses leave the current day list and
            // screen unchanged.
            if (null != result && result.getStatus() == 1) {

                dayList = result.getData();

                // With no days the totals and list stay as they were, and `page` keeps its value.
                if (dayList == null || dayList.size() == 0) {
                    return;
                }
                // Always starts at the first day. The text box is set to "1" directly, because
                // `displayChatList` updates `page` only later, in its success callback.
                page = 0;
                tvTotalPageNumber.setText("" + dayList.size());
                displayChatList(0);
                edtPageNumber.setText("1");
            }
        }
    };

    /**
     * 获取设置信息接口的回调侦听
     */
    HttpManage.RequestResultListener getChatSetInfoCallback = new HttpManage.RequestResultListener<ChatSettingInfoBean>() {
        @Override
        public void result(ChatSettingInfoBean result) {
            if (null != result && result.getStatus() == 1) {
                // The server sends the roam value as a string, so it is parsed to an int here.
                roamType = Integer.parseInt(result.getData().getRoam());
            }
        }
    };

    /**
     * 获取漫游设置信息
     */
    private void getChatSettingInfo() {
        // Reset first so `onRoamSetting` refuses to open the settings screen until a fresh value
        // has arrived.
        roamType = -1;
        UserModel userModel = new UserModel();
        userModel.requestChatSettingInfo(uid, getChatSetInfoCallback);
    }

    /**
     * Loads and shows the messages of day `mPage`, a zero-based index into `dayList`. Indexes
     * outside the list are ignored silently. This lets the previous/next buttons call it at the
     * edges without checks.
     */
    private void displayChatList(final int mPage) {

        if (dayList == null || mPage < 0 || mPage >= dayList.size()) {
            return;
        }
        ChatRoamDayListBean.Data day = dayList.get(mPage);

        // Builds that day's start as midnight from the year, month and day fields. For example,
        // 2020, 5, 3 gives "2020-5-3 00:00:000", which the formatter reads as the start of the
        // day.
        String startTimeStr = day.getY() + "-" + day.getM() + "-" + day.getD() + " 00:00:000";
        String endTimeStr = day.getY() + "-" + day.getM() + "-" + day.getD() + " 23:59:59";

        // Parsing uses the device's default time zone, so the window covers the local calendar
        // day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long startTime = formatter.parse(startTimeStr).getTime();
            // Adding 999 ms stretches the end to 23:59:59.999, so messages in the last second of
            // the day are included.
            long endTime = formatter.parse(endTimeStr).getTime() + 999;

            // An empty P2P message with the start time serves as the anchor for the history query.
            IMMessage msg = MessageBuilder.createEmptyMessage("" + uid, SessionTypeEnum.P2P, startTime);

            // Pulls up to `pageSize` (100) messages newer than the anchor and no later than
            // `endTime`. A day with more messages shows only the first 100.
            NIMClient.getService(MsgService.class).pullMessageHistoryEx(msg, endTime, pageSize, QueryDirectionEnum.QUERY_NEW, false).setCallback(new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> imMessages) {
                    List<com.eltalin.xys.entry.IMMessage> imMessagesLocalList = new ArrayList<>();
                    for (int i = 0; i < imMessages.size(); i++) {
                        IMMessage msg = imMessages.get(i);
                        int direction = 0;
                        // Incoming messages get direction 1 and outgoing ones 0. `saveIMMessage`
                        // uses this to choose which extension map to read.
                        if (msg.getDirect() == MsgDirectionEnum.In) {
                            direction = 1;
                        }
                        com.eltalin.xys.entry.IMMessage localMsg = saveIMMessage(msg, direction);
                        imMessagesLocalList.add(localMsg);
                    }
                    if (mChatListAdapter == null) {
                        mChatListAdapter = new ChatListAdapter(ChatRecordActivity.this, imMessagesLocalList, lvChat);
                        lvChat.setAdapter(mChatListAdapter);
                        // Asks the list to position itself toward the end, where the latest
                        // messages of the day are.
                        lvChat.setSelection(lvChat.getBottom());

                    } else {
                        mChatListAdapter.setRefreshData(imMessagesLocalList);
                        lvChat.setSelection(lvChat.getBottom());
                    }
                    // `page` changes only here, after a successful load. A failed request leaves
                    // the previous day and index in place.
                    page = mPage;
                    // Must run after `page` is set, since the button states are computed from it.
                    initButtomBarButton();
                }

                @Override
                public void onFailed(int i) {
                    ToastUtil.showToast("获取聊天信息失败");
                }

                @Override
                public void onException(Throwable throwable) {
                    ToastUtil.showToast("获取聊天信息失败");
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables all four day-navigation buttons first, then greys out and disables the forward pair
     * on the last day and the backward pair on the first day. With a single day both pairs end up
     * disabled.
     */
    private void initButtomBarButton() {

        ivNextOne.setImageResource(R.drawable.chat_screen_return_2);
        ivNextTop.setImageResource(R.drawable.chat_screen_return_4);
        ivBackOne.setImageResource(R.drawable.chat_screen_return_6);
        ivBackTop.setImageResource(R.drawable.chat_screen_return_7);

        ivNextOne.setClickable(true);
        ivNextTop.setClickable(true);
        ivBackOne.setClickable(true);
        ivBackTop.setClickable(true);

        if (page == dayList.size() - 1) {
            ivNextOne.setImageResource(R.drawable.chat_screen_return_3);
            ivNextTop.setImageResource(R.drawable.chat_screen_return_5);

            ivNextOne.setClickable(false);
            ivNextTop.setClickable(false);
        }

        if (page == 0) {
            ivBackOne.setImageResource(R.drawable.chat_screen_return);
            ivBackTop.setImageResource(R.drawable.chat_screen_return_1);

            ivBackOne.setClickable(false);
            ivBackTop.setClickable(false);
        }
    }

    private void initXRefreshView() {
        CustomGifHeader header = new CustomGifHeader(this);
        mXRefreshView.setCustomHeaderView(header);
        // Pull-up loading is turned off; days are changed only through the bottom bar.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Closes the refresh header after a fixed one-second delay.
                new Handler().postDelayed(() -> {
                    // 刷新完成
                    mXRefreshView.stopRefresh();
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        //获取传入的id
        uid = getIntent().getIntExtra("uid", -1);

        getChatRoamDayList();
    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener((v) -> {
            //返回
            finish();
        });

        ivRoamSetting.setOnClickListener((v) -> onRoamSetting());

        ivNextOne.setOnClickListener((v) -> {
            displayChatList(page + 1);
            // `page` still holds the old index here, because it is updated only when the load
            // succeeds. So old index plus two is the new one-based number: from page 2 (third day)
            // the box shows 4.
            edtPageNumber.setText("" + (page + 1 + 1));
        });

        ivNextTop.setOnClickListener((v) -> {
            // Guards the `dayList.size()` call, since the list may not have arrived yet.
            if (dayList == null || dayList.size() == 0) {
                return;
            }
            displayChatList(dayList.size() - 1);
            edtPageNumber.setText("" + (dayList.size() - 1 + 1));
        });

        ivBackOne.setOnClickListener((v) -> {
            displayChatList(page - 1);
            // Uses the same reasoning as the next button. From page 2 the box shows 2, the
            // one-based number of page 1.
            edtPageNumber.setText("" + (page - 1 + 1));
        });

        ivBackTop.setOnClickListener((v) -> {
            displayChatList(0);
            edtPageNumber.setText("" + 1);
        });

        tvGo.setOnClickListener((v) -> {

            // Stops here when the box is empty or no days are loaded.
            if (TextUtils.isEmpty(edtPageNumber.getText().toString()) || dayList == null || dayList.size() == 0) {
                return;
            }

            // Clamps input above the total to the last day. For example, with 5 days an input of 9
            // loads index 4 and rewrites the box to 5.
            if (Integer.parseInt(edtPageNumber.getText().toString()) > dayList.size()) {
                displayChatList(dayList.size() - 1);
                edtPageNumber.setText(dayList.size() + "");
                return;
            }

            // Clamps zero or negative input to the first day.
            if (Integer.parseInt(edtPageNumber.getText().toString()) < 1) {
                displayChatList(0);
                edtPageNumber.setText(1 + "");
                return;
            }

            displayChatList(Integer.parseInt(edtPageNumber.getText().toString()) - 1);
            // Rewrites the box with the parsed number, so input such as "03" is shown as "3".
            edtPageNumber.setText(Integer.parseInt(edtPageNumber.getText().toString()) + "");

        });

        tvDelete.setOnClickListener((v) -> onDeleteSelect());

    }

    /**
     * 获取删除漫游记录接口回调的侦听
     */
    HttpManage.RequestResultListener getChatRoamDeleteCallback = new HttpManage.RequestResultListener<CommonResultBean>() {
        @Override
        public void result(CommonResultBean result) {
            // On success the screen shows an empty state: all navigation is disabled, both
            // counters read 0 and the list is cleared. `dayList` itself is not changed here.
            if (null != result && result.getStatus() == 1) {
                ivNextOne.setImageResource(R.drawable.chat_screen_return_3);
                ivNextTop.setImageResource(R.drawable.chat_screen_return_5);
                ivBackOne.setImageResource(R.drawable.chat_screen_return);
                ivBackTop.setImageResource(R.drawable.chat_screen_return_1);

                ivNextOne.setClickable(false);
                ivNextTop.setClickable(false);
                ivBackOne.setClickable(false);
                ivBackTop.setClickable(false);
                edtPageNumber.setText(0 + "");
                tvTotalPageNumber.setText("" + 0);
                if (mChatListAdapter != null) {
                    mChatListAdapter.setRefreshData(new ArrayList<>());
                }
            }
        }
    };

    /**
     * Asks for confirmation before deleting both the local and the cloud history with this user.
     * Only the confirm button sends the delete request.
     */
    private void onDeleteRoamConfirm() {

        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this,
                GlobalTextConfirmDialogFragment.class);
        newFragment.setOnCustomDialogText(textViewMap -> {
            TextView tvContent = (TextView) textViewMap.get("content");
            tvContent.setText("删除本地聊天记录和对应的云端聊天记录，无法恢复");
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

            @Override
            public void confirm(String... strings) {
                UserModel userModel = new UserModel();
                userModel.submitDeleteChatRoam(uid, getChatRoamDeleteCallback);
            }

            @Override
            public void cancel(String... strings) {
                //Do nothing
            }
        });
    }

    /**
     * Opens the bottom list for choosing the kind of delete. The choice comes back through
     * `onDeleteMobile` or `onDeleteRoam`.
     */
    private void onDeleteSelect() {
        RoamChatListDeleteDialogFragment bottomUpListDialog = (RoamChatListDeleteDialogFragment) BaseDialogFragment.showDialog(this,
                RoamChatListDeleteDialogFragment.class);
        bottomUpListDialog.setCallback(this);
    }

    private void onRoamSetting() {
        // Either the missing uid or the setting not having loaded yet blocks navigation.
        if (uid == -1 || roamType == -1) {
            ToastUtil.showToast("获取漫游信息失败");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("roamType", roamType);
        intent.setClass(ChatRecordActivity.this, ChatRoamSettingActivity.class);
        ChatRecordActivity.this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Converts an SDK message into the app's message entry. It copies the id, time and
     * type-specific content, then the sender fields from the extension map. Every entry starts as
     * unread (0) unless it is marked read below.
     */
    private com.eltalin.xys.entry.IMMessage saveIMMessage(IMMessage message, int direction) {
        com.eltalin.xys.entry.IMMessage imMessage = new com.eltalin.xys.entry.IMMessage();
        imMessage.setMsgId(message.getUuid());
        imMessage.setIsReaded(0);
        imMessage.setSendTime(message.getTime());
        MsgTypeEnum msgType = message.getMsgType();
        if (msgType == MsgTypeEnum.text) {
            imMessage.setContent(message.getContent());
        } else if (msgType == MsgTypeEnum.image) {
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            if (attachment != null) {
                attachment.getThumbPath();
                // The same attachment URL is used for both the small and the large image.
                imMessage.setImgSmallUrl(attachment.getUrl());
                imMessage.setImgBigUrl(attachment.getUrl());
            }
        }
        Map<String, Object> extensions;
        // Incoming messages carry sender data in the remote extension; outgoing ones carry it in
        // the local extension.
        if (direction == 1) {//他发给我的
            extensions = message.getRemoteExtension();
        } else {
            extensions = message.getLocalExtension();
        }
        if (extensions != null) {
            // `String.valueOf` turns a missing key into the text "null" rather than leaving the
            // field null.
            imMessage.setOtherUid(String.valueOf(extensions.get("userId")));
            imMessage.setOtherNickName(String.valueOf(extensions.get("nickName")));
            imMessage.setMsgType(String.valueOf(extensions.get("msgType")));
            imMessage.setOtherHeadImg(String.valueOf(extensions.get("headUrl")));
            // Messages whose type is "5" are stored as already read.
            if ("5".equals(imMessage.getMsgType())) {
                imMessage.setIsReaded(1);
            }
            if (extensions.containsKey("selfDesturbStatu")) {
                int selfDesturbStatus = (int) extensions.get("selfDesturbStatu");
                imMessage.setSelfDesturbStatu(selfDesturbStatus);
                // When the status is 1 and a `secretMsgId` is present, that id replaces the
                // message content.
                if (selfDesturbStatus == 1 && extensions.containsKey("secretMsgId")) {
                    imMessage.setContent(String.valueOf(extensions.get("secretMsgId")));
                }
            }
        } else {
            // Without extensions, the session id becomes the other user's id, and the type is set
            // to "1" for text or "3" for image. Other SDK types get no type.
            imMessage.setOtherUid(message.getSessionId());
            if (message.getMsgType() == MsgTypeEnum.text) {
                imMessage.setMsgType("1");
            } else if (message.getMsgType() == MsgTypeEnum.image) {
                imMessage.setMsgType("3");
            }

            LogUtil.d("系统通知的用户ID == " + imMessage.getOtherUid());

        }
        imMessage.setDirection(direction);
        return imMessage;
    }

    @Override
    public void onDeleteMobile() {
        onDeleteMobileConfirm();
    }

    @Override
    public void onDeleteRoam() {
        onDeleteRoamConfirm();
    }

    /**
     * Shows a confirmation describing a local-only delete; the text says the records can be
     * fetched again from the cloud.
     */
    private void onDeleteMobileConfirm() {

        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this,
                GlobalTextConfirmDialogFragment.class);
        newFragment.setOnCustomDialogText(textViewMap -> {
            TextView tvContent = (TextView) textViewMap.get("content");
            tvContent.setText("删除本地聊天记录,再次进入聊天记录可从云端重新获取删除的记录");
        });
        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {

            @Override
            public void confirm(String... strings) {

            }

            @Override
            public void cancel(String... strings) {
                //do nothing.
            }
        });
    }
}
