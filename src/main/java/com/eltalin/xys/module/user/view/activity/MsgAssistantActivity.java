/*
 * Shows the stored message history for one assistant type, chosen by the msgType extra.
 * Pull-to-refresh reloads from page 1, and load-more appends the next page from IMMessageDBHelper.
 * mAssitantDataList is the adapter's backing list, so each change to it is followed by
 * notifyDataSetChanged, directly or through mHandler. While the screen exists it listens for
 * incoming messages, appending those for its type, removing listed messages named by type "6"
 * messages, and marking the type's messages as read.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MsgAssistantAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.IMMessage;
import com.eltalin.xys.manage.CountDownVoicePlayManage;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.tools.IMMessageDBHelper;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MsgAssistantActivity extends BaseActivity implements WYCChatManage.IMPlusResponseListener {
    /**
     * Message code that MyWeakReferenceHandler handles by redrawing the list after onReciveMessage
     * has changed it.
     */
    private static final int HAND_MESSAGE_ASSITANT_SUCCESS = 1;
    private List<IMMessage> mAssitantDataList = new ArrayList<>();
    private MsgAssistantAdapter mAdapter;
    private String mMsgName;
    /**
     * Assistant type id; as a string it is also the database key and the other-uid value that
     * incoming messages for this screen carry.
     */
    private int mMsgType;
    private ListView mListView;
    private XRefreshView mRefreshableView;
    private ScrollPageManage mScrollPageManage;
    /**
     * Page number of the last page loaded, starting at 1; both load-more and each appended
     * incoming message advance it.
     */
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_assistant);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras mMsgType stays 0 and mMsgName null, so the default icon is used and the
        // title shows nothing.
        if (bundle != null) {
            mMsgType = bundle.getInt("msgType");
            mMsgName = bundle.getString("msgName");
        }
        // initView must run before initData: the title and icon depend on the extras read above,
        // and requestMessage notifies the adapter that initView creates.
        initView();
        initData();
        // Opening the screen counts as reading this type's messages; the listener registered next
        // is removed again in onDestroy.
        IMMessageDBHelper.getInstance().updateMessageReadStatu(String.valueOf(mMsgType), true);
        WYCChatManage.getInstance().registIMPlusResponseListener(this, this);
    }

    private void initView() {
        findViewById(R.id.pay_assistant_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.actionbar_common_name);
        title.setText(mMsgName);
        mRefreshableView = (XRefreshView) findViewById(R.id.msg_assistant_list_refresh_view);
        mListView = (ListView) findViewById(R.id.pay_assistant_list);
        int headIconId = R.drawable.mall;
        // Chooses the avatar used for every row; types without a case, such as MSG_TYPE_VOICER_ID,
        // keep the mall icon.
        switch (mMsgType) {
            case MsgCenterActivity.MSG_TYPE_PAY_ID:
                headIconId = R.drawable.pay_the_assistant;
                break;
            case MsgCenterActivity.MSG_TYPE_CIRCLE_ID:
                headIconId = R.drawable.community;
                break;
            case MsgCenterActivity.MSG_TYPE_SYSTEM_ID:
                headIconId = R.drawable.system;
                break;
            case MsgCenterActivity.MSG_TYPE_SHOP_ID:
                headIconId = R.drawable.mall;
                break;
            default:
                break;
        }
        mAdapter = new MsgAssistantAdapter(this, mAssitantDataList, headIconId);
        mListView.setAdapter(mAdapter);

        mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
        mRefreshableView.setPullLoadEnable(true);
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                CountDownVoicePlayManage.getInstance().stopPlay();
                initData();
                mRefreshableView.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Later pages are appended below those already shown; for example, after the first
                // load a pull-up requests page 2.
                mCurrentPage++;
                requestMessage();
                mRefreshableView.stopLoadMore(true);
            }
        });
    }

    private void initData() {
        // A full reload starts again from page 1 with an empty list, so refreshing does not
        // duplicate rows.
        mCurrentPage = 1;
        if (mScrollPageManage != null) {
            mScrollPageManage.clearPages();
        }
        mAssitantDataList.clear();
        requestMessage();
    }

    private void requestMessage() {
        // Reads one page for this type and appends it; an empty page adds nothing but still
        // notifies the adapter.
        List<IMMessage> tempList = IMMessageDBHelper.getInstance().queryChatMessagesByKey(String.valueOf(mMsgType), mCurrentPage);
        mAssitantDataList.addAll(tempList);
        mAdapter.notifyDataSetChanged();
    }

    public static void startActivity(Context context, int msgType, String msgName) {
        Intent intent = new Intent(context, MsgAssistantActivity.class);
        intent.putExtra("msgType", msgType);
        intent.putExtra("msgName", msgName);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WYCChatManage.getInstance().unRegistIMPlusResponseListner(this, this);

    }

    @Override
    public void onSendedMessage(IMMessage message) {

    }

    @Override
    public void onReciveMessage(IMMessage message) {
        mRefreshableView.stopLoadMore(true);
        // Only messages whose other uid equals this screen's type as a string are handled; all
        // others are ignored.
        if (message != null && String.valueOf(mMsgType).equals(message.getOtherUid())) {
            // A type "6" message carries in its content the id of a listed message: the first
            // listed message with that id is removed, and the type "6" message itself is not added
            // to the list.
            if (message.getMsgType().equals("6")) {
                for (int i = 0; i < mAssitantDataList.size(); i++) {
                    IMMessage imMessage = mAssitantDataList.get(i);
                    if (imMessage.getMsgId().equals(message.getContent())) {
                        mAssitantDataList.remove(imMessage);
                        mHandler.sendEmptyMessage(HAND_MESSAGE_ASSITANT_SUCCESS);
                        break;
                    }
                }
                return;
            }
            // Any other message is appended at the end and the page counter advances, which shifts
            // the page the next load-more requests.
            mAssitantDataList.add(message);
            mCurrentPage++;
            mHandler.sendEmptyMessage(HAND_MESSAGE_ASSITANT_SUCCESS);
            // The screen is open, so the newly added message is marked read at once.
            IMMessageDBHelper.getInstance().updateMessageReadStatu(String.valueOf(mMsgType), true);
        }
    }

    @Override
    public void onSendAttachProgress(String imMessageId, long progress, long total) {

    }

    @Override
    public void onStartAttach(IMMessage message) {

    }


    private WeakReferenceHandler<MsgAssistantActivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * Static nested class, so it holds no implicit reference to the activity; the activity is
     * handed to handleMessage by the base class instead.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MsgAssistantActivity> {

        public MyWeakReferenceHandler(MsgAssistantActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MsgAssistantActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_MESSAGE_ASSITANT_SUCCESS:
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
