/*
 * Two activities live here. The outer activity shows a remote-control connection request for
 * another user, with ringing and an animation, until the local user agrees or cancels. Callers
 * open and close it through static methods. The intent extras, read in onCreate, choose the layout
 * and the order id that every confirm request carries. A confirm request goes to VoicerModel, and
 * its answer, in MyVoicerModelResult, closes the screen and on agreement hands off to the control
 * screen. The nested search activity loads hot keywords once, keeps a stored search history, and
 * swaps between the history/hot scroll area and a prompt list as the user types.
 */
package com.eltalin.xys.module.sayu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.VoicePlayManage;
import com.eltalin.xys.manage.timer.OnlineTimeManage;
import com.eltalin.xys.module.sayu.view.adapter.HistoryAdapter;
import com.eltalin.xys.module.sayu.view.adapter.SearchListAdapter;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.SearchVoicerResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.tools.VoicerHistorySearchHelper;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.XysUtils;
import com.eltalin.xys.util.widget.ConnectAnimView;
import com.eltalin.xys.util.widget.FlowLayout;
import com.eltalin.xys.util.widget.MultiListView;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;
import libcore.io.RequestParam;

public class AirCupRemoteRequestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Direction flags passed as the connectType extra; CONNECT_OUT is also the fallback when the
     * extra is missing.
     */
    public static final int CONNECT_OUT = 1;
    public static final int CONNECT_IN = 2;

    /**
     * Operation codes sent with the confirm request and echoed back as operateType, so the result
     * handler can tell an agreement from a cancel.
     */
    private static final int AGREE = 1;
    private static final int CANCEL = 2;
    private int mConnectType;

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a request screen
     * exists; startActivity and finishActivity depend on it.
     */
    private static AirCupRemoteRequestActivity mInstance;
    private ConnectAnimView mConnectAnimView;
    private TextView mCloseConnect;
    private TextView mAgreeConnect;

    private ImageView mConnectHead;
    private TextView mConnectUsername;
    private TextView mConnectAge;
    private TextView mConnectStatus;
    private TextView mConnectSign;
    private MediaPlayer mMediaPlayer;
    /**
     * The result listener is an inner class, so every confirm result is delivered to this activity
     * instance.
     */
    private VoicerModel mVoicerModel=new VoicerModel(new MyVoicerModelResult());
    /**
     * Comes from the orderId extra, with -1 when the extra is absent, and is sent unchanged with
     * every agree or cancel request.
     */
    private int mOrderId;
    private CallingUserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircup_request_connect);
        mInstance=this;
        mConnectType=getIntent().getIntExtra("connectType",CONNECT_OUT);
        // initView reads mUserInfo's fields directly, so callers must supply a userInfo extra.
        mOrderId=getIntent().getIntExtra("orderId",-1);
        mUserInfo= (CallingUserInfo) getIntent().getSerializableExtra("userInfo");
        initView();
        // The returned player is kept so onDestroy can stop this exact alarm.
        mMediaPlayer=VoicePlayManage.getInstance().startAlarm(this, true, R.raw.aircup_connet_music,null);
    }

    /**
     * Does nothing while a request screen already exists, so a second request arriving during an
     * open one is dropped rather than stacked.
     */
    public static void startActivity(Context context,CallingUserInfo userInfo,int connectType,int orderId){
        if(mInstance==null) {
            Intent intent = new Intent(context, AirCupRemoteRequestActivity.class);
            intent.putExtra("connectType",connectType);
            intent.putExtra("orderId",orderId);
            intent.putExtra("userInfo",userInfo);
            context.startActivity(intent);
        }
    }

    /**
     * Lets other screens dismiss the request, and is a no-op when none is showing or it is already
     * finishing.
     */
    public static void finishActivity(){
        if(mInstance!=null && !mInstance.isFinishing()){
            mInstance.finish();
        }
    }

    /**
     * Clearing mInstance here lets the next startActivity open a new screen, and the alarm started
     * in onCreate is stopped with the same player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConnectAnimView.stopAnim();
        mInstance=null;
        VoicePlayManage.getInstance().stopAlarm(mMediaPlayer);
    }

    private void initView() {
        mConnectAnimView = (ConnectAnimView) findViewById(R.id.aircup_connect_animview);
        mConnectAnimView.startAnim();
        findViewById(R.id.aircup_request_connect_accept).setOnClickListener(this);
        mCloseConnect=(TextView) findViewById(R.id.aircup_request_connect_close);
        mAgreeConnect=(TextView) findViewById(R.id.aircup_request_connect_accept);
        mCloseConnect.setOnClickListener(this);
        mAgreeConnect.setOnClickListener(this);
        mConnectHead= (ImageView) findViewById(R.id.aircup_request_connect_head);
        mConnectUsername= (TextView) findViewById(R.id.aircup_request_connect_username);
        mConnectAge= (TextView) findViewById(R.id.aircup_request_connect_age);
        mConnectStatus= (TextView) findViewById(R.id.aircup_request_connect_status);
        mConnectSign= (TextView) findViewById(R.id.aircup_request_connect_sign);
        // For an outgoing request there is nothing to accept, so the accept button is hidden and
        // only the close button remains, with its text replaced.
        if(mConnectType==CONNECT_OUT){
            mAgreeConnect.setVisibility(View.GONE);
            mCloseConnect.setText("取消");
            mConnectStatus.setText("等待控制中");
        }else{
            mConnectStatus.setText("请求控制中");
        }
        // Header data comes only from the intent's user info; the age is converted to text because
        // setText with an int would be treated as a resource id.
        BitmapCache.getInstance().loadBitmaps(mConnectHead,mUserInfo.getAvatar());
        mConnectUsername.setText(mUserInfo.getUsername());
        mConnectAge.setText(String.valueOf(mUserInfo.getAge()));
        mConnectSign.setText(mUserInfo.getSuggest());
    }

    /**
     * Both buttons only send a request; the screen stays open until the server answers in
     * requestConfirmAircupConnectResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aircup_request_connect_close:
                mVoicerModel.requestConfirmAircupConnect(CANCEL,mOrderId);
                break;
            case R.id.aircup_request_connect_accept:
                mVoicerModel.requestConfirmAircupConnect(AGREE,mOrderId);
                break;
        }
    }

    /**
     * Pressing back tells the server the request is cancelled and then falls through to the
     * default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mVoicerModel.requestConfirmAircupConnect(CANCEL,mOrderId);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the confirm answer for either operation. A null result is ignored and the screen
     * stays open. A status other than 1 shows the server's message. In both non-null cases the
     * activity finishes.
     */
    class MyVoicerModelResult extends VoicerModelResult{
        @Override
        public void requestConfirmAircupConnectResult(StatusResult statusResult, int operateType) {
            if(statusResult!=null){
                if(statusResult.getStatus()!=1){
                    ToastUtil.showToast(statusResult.getContent());
                }else{
                    // Only a successful agree moves on: the wifi scan screen is closed, the
                    // control screen opens with the same user and order, and the online-time
                    // status switches to the connected state. A successful cancel just closes.
                    if(operateType==AGREE) {
                        AircupScanWifiActivity.finishActivity();
                        AirCupRemoteControllActivity.startActivity(AirCupRemoteRequestActivity.this,mUserInfo,mOrderId);
                        OnlineTimeManage.getInstance().changeOnLineTimeStatus(OnlineTimeManage.STATUS_AIRCUP_CONNECT);
                    }
                }
                finish();
            }
        }
    }


    /**
     * Keyword search screen. Hot tags come from one request in onCreate, history comes from
     * VoicerHistorySearchHelper, and typing drives prompt requests that fill mSearchList.
     */
    public static class VoicerSearchNewActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
        private EditText mEtContent;
        private ImageView mIvDelete;
        private FlowLayout mFlHot;
        private TextView mTvSearch;
        private SearchListAdapter adapter;
        /**
         * Filled only by getData and never cleared, so it holds the hot keywords from the single
         * request made in onCreate.
         */
        private List<String> mSearchHotTags = new ArrayList<>();
        private ListView mSearchLv;
        private TextView mDeleteAll;
        private HistoryAdapter historyAdapter;
        private MultiListView mMlvHistory;
        private ScrollView mScLayout;
        /**
         * Backing list shared with SearchListAdapter; it is refilled in place and followed by
         * notifyDataSetChanged so the adapter sees new prompts.
         */
        private List<String> mSearchList = new ArrayList<>();
        private TextView mHistoryLabelTv;
        private TextView mHotLabelTv;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_voicersearch);
            initView();
            getData();
        }

        public void initView() {
            mTvSearch = (TextView) findViewById(R.id.tv_search);
            mTvSearch.setOnClickListener(this);
            mIvDelete = ((ImageView) findViewById(R.id.iv_delete));
            mEtContent = (EditText) findViewById(R.id.voicer_search_editor);
            mDeleteAll = (TextView) findViewById(R.id.tv_delete_all);
            mDeleteAll.setOnClickListener(this);
            mIvDelete.setOnClickListener(this);
            findViewById(R.id.lord_return).setOnClickListener(this);

            mHistoryLabelTv = (TextView) findViewById(R.id.tv_history_label);
            mHotLabelTv = (TextView) findViewById(R.id.tv_hot_label);

            mFlHot = (FlowLayout) findViewById(R.id.search_hot_tag_list);
            mMlvHistory = (MultiListView) findViewById(R.id.search_history_listview);
            mScLayout = (ScrollView) findViewById(R.id.sc_layout);
            mSearchLv = (ListView) findViewById(R.id.search_list);

            adapter = new SearchListAdapter(this, mSearchList);
            mSearchLv.setAdapter(adapter);
            historyAdapter = new HistoryAdapter(this);
            mMlvHistory.setAdapter(historyAdapter);
            // History visibility is set here and again in onResume, so entries added on other
            // screens show up when the user comes back.
            refreshSearchHistoryData();
            mEtContent.setOnEditorActionListener(this);
            setTextChangedListener();
        }

        /**
         * Refreshing on resume picks up history inserted by hot-tag clicks or searches before
         * SearchDataActivity was opened.
         */
        @Override
        protected void onResume() {
            super.onResume();
            refreshSearchHistoryData();
        }

        /**
         * 获取搜索热词数据
         */
        public void getData() {
            // Asks for up to 10 hot keywords. On status 1 they are appended and rendered; an empty
            // or missing list hides the hot section.
            RequestParam param = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_searchhot")
                    .setParams("size", 10);
            HttpManage.getInstance().volleyRequestGsonResult(param, SearchVoicerResult.class, new HttpManage.RequestResultListener() {
                @Override
                public void result(Object result) {
                    SearchVoicerResult searchVoicerResult = (SearchVoicerResult) result;
                    if (searchVoicerResult.getStatus() != 1) {
                        ToastUtil.showToast(searchVoicerResult.getContent());
                    } else {
                        List<SearchVoicerResult.SearchHot> searchHots = searchVoicerResult.getSearchHot();
                        if (searchHots != null && searchHots.size() > 0) {
                            for (int i = 0; i < searchHots.size(); i++) {
                                mSearchHotTags.add(searchHots.get(i).getKeywords());
                            }
                            updateHotTags();
                            showHotStatu(false);
                        } else {
                            showHotStatu(true);
                        }
                    }
                }
            });

        }

        /**
         * 跟新热词UI
         */
        private void updateHotTags() {
            // One MarginLayoutParams object is shared by all tags, giving each the same 12dp right
            // and 10dp top spacing inside the FlowLayout.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DimenUtil.dp2px(12);
            params.topMargin = DimenUtil.dp2px(10);
            TextView tag = null;
            final int textColor = getResources().getColor(R.color.yb_font_light);
            for (int i = 0; i < mSearchHotTags.size(); i++) {
                tag = new TextView(this);
                tag.setLayoutParams(params);
                // The shown text is padded with spaces, but the tag object keeps the bare keyword,
                // and that is what the click handler reads.
                tag.setText(" " + mSearchHotTags.get(i) + " ");
                tag.setTextColor(textColor);
                tag.setPadding(5, 2, 5, 2);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tag.setBackgroundResource(R.drawable.round_border_tip);
                tag.setTag(mSearchHotTags.get(i));
                tag.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A tag click records the keyword in history before opening the results
                        // screen, so it appears in the list on return.
                        String data = (String) view.getTag();
                        VoicerHistorySearchHelper.getInstance(VoicerSearchNewActivity.this).insertVoicerHistory(data);
                        SearchDataActivity.StartIntent(VoicerSearchNewActivity.this, data);
                    }
                });
                mFlHot.addView(tag);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lord_return:
                    XysUtils.hindKeyBoard(this);
                    finish();
                    break;
                case R.id.tv_search:
                    searchData();
                    break;
                case R.id.iv_delete:
                    mEtContent.setText("");
                    break;
                // After the history table is dropped, refreshSearchHistoryData finds an empty list
                // and hides the delete button, list and label.
                case R.id.tv_delete_all:
                    VoicerHistorySearchHelper.getInstance(this).deleteTable();
                    historyAdapter.initData();
                    refreshSearchHistoryData();
                    break;
            }
        }

        @Override
        public boolean onEditorAction(TextView tv, int i, KeyEvent event) {
            if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEND) {
                searchData();
            }
            return true;
        }

        /**
         * 搜索数据
         */
        public void searchData() {
            // Surrounding whitespace is trimmed first, so input made only of spaces counts as
            // empty and only shows the prompt toast.
            String search = mEtContent.getText().toString().trim();
            if (TextUtils.isEmpty(search)) {
                ToastUtil.showToast("请输入要搜索的内容");
            } else {
                // The order matters: the term is stored, the history views are refreshed, and the
                // keyboard is hidden before the results screen opens.
                VoicerHistorySearchHelper.getInstance(this).insertVoicerHistory(search);
                refreshSearchHistoryData();
                XysUtils.hindKeyBoard(this);
                SearchDataActivity.StartIntent(VoicerSearchNewActivity.this, search);
            }
        }

        public void setTextChangedListener() {
            mEtContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Both the delete icon and its parent follow the text length, for example
                    // visible at length 3 and gone at 0.
                    mIvDelete.setVisibility(arg0.length() == 0 ? View.GONE : View.VISIBLE);
                    ((View) mIvDelete.getParent()).setVisibility(arg0.length() == 0 ? View.GONE : View.VISIBLE); // the control's word goes with it
                    // Every non-empty edit sends a prompt request for the whole current text;
                    // clearing the field switches back to the history/hot area without a request.
                    if (arg0.length() > 0) {
                        getSearchHotList(arg0.toString());
                    } else {
                        searchList(false);
                    }
                }
            });
        }

        /**
         * 获取搜索列表
         */
        public void getSearchHotList(String s) {
            // Asks for the first page of up to 20 prompts matching the typed nickname. A status
            // other than 1 is ignored silently, unlike the hot-word request.
            RequestParam param = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_searchprompt").setParams("page", 1)
                    .setParams("size", 20).setParams("nickname", s);
            HttpManage.getInstance().volleyRequestGsonResult(param, SearchVoicerResult.class, new HttpManage.RequestResultListener() {
                @Override
                public void result(Object result) {
                    SearchVoicerResult searchVoicerResult = (SearchVoicerResult) result;
                    if (searchVoicerResult.getStatus() == 1) {
                        List<SearchVoicerResult.SearchHot> searchHots = searchVoicerResult.getSearchHot();
                        if (searchHots != null && searchHots.size() > 0) {

                            // The shared list is cleared only when new prompts exist, so the
                            // adapter never shows an empty list; no results switches back to the
                            // scroll area instead.
                            mSearchList.clear();
                            for (int i = 0; i < searchHots.size(); i++) {
                                mSearchList.add(searchHots.get(i).getKeywords());
                            }
                            adapter.notifyDataSetChanged();
                            searchList(true);
                        } else {
                            searchList(false);
                        }
                    }
                }
            });

        }

        /**
         * 显示或隐藏搜索列表
         */
        public void searchList(boolean isShowList) {
            // The prompt list and the history/hot scroll area are mutually exclusive: true shows
            // the list and hides the scroll area, false does the reverse.
            mScLayout.setVisibility(isShowList ? View.GONE : View.VISIBLE);
            mSearchLv.setVisibility(isShowList ? View.VISIBLE : View.GONE);
        }

        private void refreshSearchHistoryData() {
            // Re-reads the stored history and calls initData on the adapter. The delete button,
            // the list and its label are hidden together when the history is null or empty, and
            // shown together otherwise.
            List<String> voicerHistorys = VoicerHistorySearchHelper.getInstance(this).getVoicerHistoryList();
            historyAdapter.initData();
            if (voicerHistorys == null || voicerHistorys.size() == 0) {
                mDeleteAll.setVisibility(View.GONE);
                mMlvHistory.setVisibility(View.GONE);
                mHistoryLabelTv.setVisibility(View.GONE);
            } else {
                mDeleteAll.setVisibility(View.VISIBLE);
                mMlvHistory.setVisibility(View.VISIBLE);
                mHistoryLabelTv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides or shows the hot label and the tag layout together, so the label never appears
         * without tags.
         */
        public void showHotStatu(boolean isHide) {
            mHotLabelTv.setVisibility(isHide ? View.GONE : View.VISIBLE);
            mFlHot.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }

    }
}
