/*
 * Lists the message assistants, one row per type, each with an icon, a title, the latest message
 * and an unread count from IMMessageDBHelper. initData decides which rows appear: the type ids
 * stored as a JSON array in SystemConfigManage, plus any of the five known types that has unread
 * messages. Tapping a row opens MsgAssistantActivity for that type. Long-pressing asks for
 * confirmation, then drops the type from the stored array, deletes its messages and rebuilds the
 * list. The list is also rebuilt on restart, on pull-to-refresh through mHandler, and when a chat
 * message arrives.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MsgCenterAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.MsgCenterData;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.tools.IMMessageDBHelper;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MsgCenterActivity extends BaseActivity {

    private static final int HAND_MESSAGE_CENTER_SUCCESS = 1;
    private static final int HAND_DELETED_ITEM = 2;
    private static final int HAND_REFRESH_DATA = 3;
    /**
     * Request code used when a fragment starts this screen through startActivityForResult below.
     */
    public static final int REQUEST_CODE = 37459;

    public static final String MSG_TYPE_SYSTEM_ICON = "http://203.0.113.10/interface/img.php?file=upload/icon/message_center_system.png";
    /**
     * Type ids serve as row types, as database keys (as numbers or strings) and as the values kept
     * in the stored menu array.
     */
    public static final int MSG_TYPE_SYSTEM_ID = 2;

    public static final String MSG_TYPE_PAY_ICON = "http://203.0.113.10/interface/img.php?file=upload/icon/message_center_pay.png";
    public static final int MSG_TYPE_PAY_ID = 4;

    public static final String MSG_TYPE_CIRCLE_ICON = "http://203.0.113.10/interface/img.php?file=upload/icon/message_center_community.png";
    public static final int MSG_TYPE_CIRCLE_ID = 5;

    public static final String MSG_TYPE_SHOP_ICON = "http://203.0.113.10/interface/img.php?file=upload/icon/message_center_mall.png";
    public static final int MSG_TYPE_SHOP_ID = 6;

    public static final int MSG_TYPE_VOICER_ID = 8;//声优助手

    private ListView mListView;
    /**
     * Backing list of mAdapter; initData clears and refills it, so a position stays valid only
     * until the next rebuild.
     */
    private List<MsgCenterData> mMsgCenterData = new ArrayList<>();
    private XRefreshView mRefreshLayout;
    private MsgCenterAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        initView();
        initData();
        // Nothing in this class sets any other result, so the calling fragment receives
        // RESULT_CANCELED when the screen closes.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from an assistant screen changes read status, so the rows are rebuilt to show
        // current unread counts and latest messages.
        mMsgCenterData.clear();
        mAdapter.notifyDataSetChanged();
        initData();
    }

    private void initView() {
        findViewById(R.id.msg_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout = (XRefreshView) findViewById(R.id.msg_center_refresh_view);
        mListView = (ListView) findViewById(R.id.msg_center_list);
        mAdapter = new MsgCenterAdapter(this, mMsgCenterData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's type and title, which MsgAssistantActivity reads back as its
                // msgType and msgName extras.
                MsgCenterData tmpData = mMsgCenterData.get(position);
                if (tmpData != null) {
                    MsgAssistantActivity.startActivity(MsgCenterActivity.this, tmpData.getType(), tmpData.getTitle());
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                GlobalTextConfirmDialogFragment textDialog = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(MsgCenterActivity.this, GlobalTextConfirmDialogFragment.class);
                textDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText("您确定要删除通知");
                    }
                });
                textDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... obj) {
                        // The position captured at the long press is looked up again only when
                        // confirm is pressed.
                        MsgCenterData tmpData = mMsgCenterData.get(position);
                        if (tmpData != null) {
                            try {
                                // The stored menu is parsed again so that only the matching entry
                                // is dropped; a type shown only because it had unread messages is
                                // not in the stored array, so the loop finds no match and nothing
                                // is deleted.
                                JSONArray jsonArray = new JSONArray(SystemConfigManage.getInstance().getMsgCenterMenu());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (jsonArray.getInt(i) == tmpData.getType()) {
                                        // Writes back the array without index i, e.g. stored
                                        // [4,6,5] with a long-pressed row of type 6 gives [4,5];
                                        // the type's messages are then deleted so the unread rule
                                        // in initData does not bring the row back.
                                        SystemConfigManage.getInstance().setMsgCenterMenu(remove(jsonArray, i).toString());
                                        IMMessageDBHelper.getInstance().deleteMessageByKey(String.valueOf(tmpData.getType()));
                                        initData();
                                        // Returning after the first match means a type listed
                                        // twice loses only one entry, and the set in initData
                                        // still shows it once.
                                        return;
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed stored menu fails before anything is written or
                                // deleted, so nothing changes.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void cancel(String... obj) {

                    }
                });
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        mRefreshLayout.setCustomHeaderView(new CustomGifHeader(this));
        mRefreshLayout.setCustomFooterView(new CustomGifFooter(this));
        mRefreshLayout.setPullLoadEnable(true);
        mRefreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The rebuild goes through mHandler's HAND_REFRESH_DATA case instead of calling
                // initData directly.
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                mRefreshLayout.stopRefresh(1000);
            }
        });
    }

    /**
     * Appends one row for a known type id, reading the latest message and the unread count from
     * the database by numeric key; an unknown id leaves tmpData null and adds nothing, e.g. a
     * stored 7 is skipped.
     */
    private void addMenu(int menu) {
        MsgCenterData tmpData = new MsgCenterData();
        switch (menu) {
            case MSG_TYPE_CIRCLE_ID:
                tmpData.setType(MSG_TYPE_CIRCLE_ID);
                tmpData.setIcon(MSG_TYPE_CIRCLE_ICON);
                tmpData.setTitle("社区助手");
                tmpData.setLastMessage(IMMessageDBHelper.getInstance().queryRecentMessageByKey(MSG_TYPE_CIRCLE_ID));
                tmpData.setUnReadnum(IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(MSG_TYPE_CIRCLE_ID));
                break;
            case MSG_TYPE_SHOP_ID:
                tmpData.setType(MSG_TYPE_SHOP_ID);
                tmpData.setIcon(MSG_TYPE_SHOP_ICON);
                tmpData.setTitle("商城助手");
                tmpData.setLastMessage(IMMessageDBHelper.getInstance().queryRecentMessageByKey(MSG_TYPE_SHOP_ID));
                tmpData.setUnReadnum(IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(MSG_TYPE_SHOP_ID));
                break;
            case MSG_TYPE_SYSTEM_ID:
                tmpData.setType(MSG_TYPE_SYSTEM_ID);
                tmpData.setIcon(MSG_TYPE_SYSTEM_ICON);
                tmpData.setTitle("系统消息");
                tmpData.setLastMessage(IMMessageDBHelper.getInstance().queryRecentMessageByKey(MSG_TYPE_SYSTEM_ID));
                tmpData.setUnReadnum(IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(MSG_TYPE_SYSTEM_ID));
                break;
            case MSG_TYPE_PAY_ID:
                tmpData.setType(MSG_TYPE_PAY_ID);
                tmpData.setIcon(MSG_TYPE_PAY_ICON);
                tmpData.setTitle("支付助手");
                tmpData.setLastMessage(IMMessageDBHelper.getInstance().queryRecentMessageByKey(MSG_TYPE_PAY_ID));
                tmpData.setUnReadnum(IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(MSG_TYPE_PAY_ID));
                break;
            case MSG_TYPE_VOICER_ID:
                tmpData.setType(MSG_TYPE_VOICER_ID);
                // This type has no icon constant of its own and shows MSG_TYPE_SHOP_ICON.
                tmpData.setIcon(MSG_TYPE_SHOP_ICON);
                tmpData.setTitle("声优助手");
                tmpData.setLastMessage(IMMessageDBHelper.getInstance().queryRecentMessageByKey(MSG_TYPE_VOICER_ID));
                tmpData.setUnReadnum(IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(MSG_TYPE_VOICER_ID));
                break;
            default:
                tmpData = null;
                break;
        }
        if (tmpData != null) {
            mMsgCenterData.add(tmpData);
        }
    }

    private void initData() {
        // Clearing first lets every trigger call this repeatedly and rebuild the rows from
        // scratch.
        mMsgCenterData.clear();
        String menus = SystemConfigManage.getInstance().getMsgCenterMenu();
        // The five types that are added to the list whenever they have unread messages.
        int[] MsgCenterMenus = {MSG_TYPE_PAY_ID, MSG_TYPE_SHOP_ID, MSG_TYPE_CIRCLE_ID,
                MSG_TYPE_SYSTEM_ID, MSG_TYPE_VOICER_ID};

        // A set removes duplicates between the stored array and the unread check, e.g. stored
        // [4,2] with unread messages under 4 and 6 yields {2,4,6} and three rows.
        Set<Integer> set = new HashSet<>();
        try {
            JSONArray jsonArray = new JSONArray(menus);
            for (int i = 0; i < jsonArray.length(); i++) {
                set.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            // If the stored string is not a valid JSON array of ints, only the ids read before the
            // failure are kept, plus the types with unread messages.
            e.printStackTrace();
        }

        for (int i = 0; i < MsgCenterMenus.length; i++) {
            if (IMMessageDBHelper.getInstance().queryUnReadMsgNumByKey(MsgCenterMenus[i]) > 0) {// 有未读消息，则该助手必须显示
                set.add(MsgCenterMenus[i]);
            }
        }

        // HashSet iteration order is not insertion order, so row order follows the set rather than
        // the stored array or MsgCenterMenus.
        Iterator<Integer> iter = set.iterator();
        while (iter.hasNext()) {
            addMenu(iter.next());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        switch (msg.what) {
            case MessageConst.ReceiverChatMessage:
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * The fragment, not its activity, starts this screen, so the result goes to that fragment's
     * onActivityResult with REQUEST_CODE.
     */
    public static void startActivityForResult(Fragment fragment, Context context) {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    private WeakReferenceHandler<MsgCenterActivity> mHandler = new MyWeakReferenceHandler(this);


    /**
     * Static nested class, so the handler keeps no implicit reference to the activity;
     * HAND_MESSAGE_CENTER_SUCCESS and HAND_DELETED_ITEM only redraw, while HAND_REFRESH_DATA
     * rebuilds the rows.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MsgCenterActivity> {

        public MyWeakReferenceHandler(MsgCenterActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MsgCenterActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_MESSAGE_CENTER_SUCCESS:
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_DELETED_ITEM:
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_REFRESH_DATA:
                    ref.initData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns a new array with the int at index defaultValue left out, building it with put calls
     * and reading the input only through getInt. An index below 0 or above the length returns an
     * empty array, and an index equal to the length copies every element.
     */
    public JSONArray remove(JSONArray orgJsonArray, int defaultValue) {
        JSONArray jsonArray = new JSONArray();
        if (defaultValue < 0 || defaultValue > orgJsonArray.length()) {
            return jsonArray;
        }

        // Copies the elements before the skipped index; an element that getInt cannot read as an
        // int is logged and left out of the copy.
        for (int i = 0; i < defaultValue; i++) {
            try {
                jsonArray.put(orgJsonArray.getInt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Copies the elements after the skipped index, e.g. [4,6,5] with index 1 copies 4 and then
        // 5.
        for (int i = defaultValue + 1; i < orgJsonArray.length(); i++) {
            try {
                jsonArray.put(orgJsonArray.getInt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }
}
