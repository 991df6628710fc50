/*
 * Home screen of the game. It shows the user's profile and a horizontal list, both loaded over
 * HTTP, and offers ranking, quick match, guide, create-room and search-room actions. Room actions
 * go out as signed JSON messages through a bound TcpService. Replies come back as broadcasts with
 * the actions "login", "room.create" and "room.userEnter", which TcpReciever sends to onLogin,
 * onRoomCreate or enterRoom. Creating a room takes several steps: room.create is sent, the reply
 * creates a voice channel, searchRoom sends room.enter, and that reply starts
 * WolfKillRoomActivity. initView sets all of this up, and onDestroyView unregisters the receiver
 * and unbinds the service.
 */
package com.eltalin.xys.module.wolfkill.view;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.recycleview.RecomSayouAdapter;
import com.eltalin.xys.base.XYSBaseFragment;
import com.eltalin.xys.entry.GameInfoResult;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.user.view.activity.UmoneyChargeActivity;
import com.eltalin.xys.module.wolfkill.WolfKillPersonalActivity;
import com.eltalin.xys.module.wolfkill.WolfRankingActivity;
import com.eltalin.xys.module.wolfkill.home.EnterRoomDetail;
import com.eltalin.xys.module.wolfkill.home.Player;
import com.eltalin.xys.module.wolfkill.home.RecomSayoResult;
import com.eltalin.xys.module.wolfkill.home.WolfKillHomeActivity;
import com.eltalin.xys.module.wolfkill.room.WolfKillRoomActivity;
import com.eltalin.xys.service.TcpService;
import com.eltalin.xys.socket.SocketEncoder;
import com.eltalin.xys.util.ToastUtil;

import libcore.io.RequestParam;

/**
 * 狼人杀主页（游戏主页）
 */
public class MainWolfKillFragment extends XYSBaseFragment {

    @BindView(R.id.activity_wolf_kill_home)
    RelativeLayout layoutMain;
    @BindView(R.id.img_avatar)
    SimpleDraweeView imgAvatar;
    @BindView(R.id.txt_user_id)
    TextView txtId;
    @BindView(R.id.txt_age)
    TextView txtAge;
    @BindView(R.id.txt_money)
    TextView txtMoney;
    @BindView(R.id.txt_name)
    TextView txtName;

    @BindView(R.id.rv_sayu)
    RecyclerView rvSayu;
    /**
     * Created in initView before getSayouList runs, so the HTTP result always has an adapter to
     * fill.
     */
    private RecomSayouAdapter adapter;

    /**
     * popupWindow is the room-search dialog and popupUserGuide is the guide. Both are built in
     * initView and shown from onClick.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupUserGuide;
    /**
     * A non-null receiver means the receiver is registered and the service is bound, and
     * onDestroyView relies on this.
     */
    private TcpReciever receiver;
    /**
     * Assigned only in onServiceConnected. Room requests therefore need the binding to have
     * completed first.
     */
    private TcpService tcpService;
    private Intent serviceIntent;
    private IntentFilter filter;
    private ServiceConnection serviceConnection;

    private Gson gson = new Gson();
    private Player player;

    /**
     * If set, this room id is sent as room.enter when the "login" broadcast arrives, and is then
     * cleared.
     */
    private String requestRoom;
    /**
     * Set by onLogin. onRoomCreate ignores replies while this is false.
     */
    private boolean hasLogin;

    public static final String ENTER_HOME = "enterHome"; // 进入主页
    public static final String ENTER_GAME = "enterGame"; // 进入游戏

    /**
     * Passed to the room activity. Quick match and search set it to false, and only a successful
     * voice-room creation sets it to true.
     */
    private boolean isHost = false; // 是否是创建游戏者

    /**
     * Room id that enterRoom passes to the room activity. It is set by the search popup and by
     * onRoomCreate.
     */
    private String roomId;

    /**
     * Clicking the money text opens the recharge screen.
     */
    @OnClick(R.id.txt_money)
    void recharge() {
        Intent intent = new Intent(getContext(), UmoneyChargeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_avatar)
    void goPersonalInfo() {
        Intent intent = new Intent(getContext(), WolfKillPersonalActivity.class);
        startActivity(intent);
    }

    /**
     * btn_cancel is bound here but falls through to default, so it does nothing. Quick match sends
     * room.enter with the literal id "0" and leaves roomId unchanged.
     */
    @OnClick({R.id.layout_ranking, R.id.layout_normal_game, R.id.layout_user_guide, R.id.layout_create_room, R.id.layout_search_room, R.id.btn_cancel})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_ranking:
                startActivity(new Intent(getContext(), WolfRankingActivity.class));
                break;
            case R.id.layout_normal_game:
                isHost = false;
                searchRoom("0");
                break;
            case R.id.layout_user_guide:
                // Both popups are created as MATCH_PARENT, so showing them at 0,0 over layoutMain
                // covers the whole screen.
                popupUserGuide.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.layout_create_room:
                createRoom();
                break;
            case R.id.layout_search_room:
                popupWindow.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化popup
     */
    private void initPop() {
        // Inflated with no parent because the PopupWindow supplies the container. The last
        // constructor argument makes the popup focusable, so the EditText can receive typed input.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_wolf_home_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final EditText editInput = (EditText) contentView.findViewById(R.id.edit_search);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either button first closes the popup. Only btn_ok with non-empty text starts a
                // search: with input "1234", roomId becomes "1234" and room.enter is sent, while
                // empty input does nothing.
                popupWindow.dismiss();
                if (v.getId() == R.id.btn_ok) {
                    String input = editInput.getText().toString();
                    if (!input.isEmpty()) {
                        isHost = false;
                        roomId = input;
                        searchRoom(roomId);
                    }
                }
            }
        };

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(click);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(click);
    }

    /**
     * Signs the query-string form of the request with SocketEncoder and embeds that sign in the
     * JSON. The server's reply arrives as the "room.create" broadcast, which onRoomCreate handles.
     */
    private void createRoom() {
        String str = "action=room.create&type=1";
        String sign = SocketEncoder.encode(str);
        String msg = "{\"action\":\"room.create\",\"type\":1," + "\"sign\":" + "\"" + sign + "\"}";
        tcpService.sendMessage(msg);
    }

    /**
     * 查找房间
     */
    public void searchRoom(String roomId) {
        // The signed string and the JSON must carry the same values. roomId is inserted without
        // quotes, so digits become a JSON number. For example, "1234" gives
        // {"action":"room.enter","roomId":1234,"roomType":1,"sign":"…"}.
        String str = "action=room.enter&roomId=" + roomId + "&roomType=" + 1;
        String sign = SocketEncoder.encode(str);
        String msg = "{\"action\":\"room.enter\","+ "\"roomId\":" + roomId + ",\"roomType\":" + 1 + ",\"sign\":" + "\"" + sign + "\"" + "}";
        tcpService.sendMessage(msg);
    }

    /**
     * Builds the guide popup, which holds a menu (layout_option) and a WebView with JavaScript
     * enabled. Choosing rule, dictionary or penalty loads a local asset page and hides the menu,
     * and the back button then acts in one of two states chosen by its tag.
     */
    private void initUserGuide() {
        View guideContentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_play_guide_layout, null);
        popupUserGuide = new PopupWindow(guideContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupUserGuide.setTouchable(true);

        final WebView webView = (WebView) guideContentView.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        final LinearLayout linearLayout = (LinearLayout) guideContentView.findViewById(R.id.layout_option);
        final ImageView imgBackGround = (ImageView) guideContentView.findViewById(R.id.img_background);
        final Button btnBack = (Button) guideContentView.findViewById(R.id.btn_back);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_rule:
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_happy_rule_1);
                        loadRule(btnBack, webView, "file:///android_asset/happy.html");
                        linearLayout.setVisibility(View.GONE);
                        break;

                    case R.id.layout_dic:
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_book_1);
                        loadRule(btnBack, webView, "file:///android_asset/dictionary.html");
                        linearLayout.setVisibility(View.GONE);
                        break;
                    case R.id.layout_penalty:
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_adjudication_rule);
                        loadRule(btnBack, webView, "file:///android_asset/penalty.html");
                        linearLayout.setVisibility(View.GONE);
                        break;
                    case R.id.btn_back:
                        // A tag of "nope" (set by loadRule) means a page is open, so back restores
                        // the menu, hides the page and sets the tag to "main". A tag of "main"
                        // means the menu is showing, so back closes the popup.
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_new_help);
                        linearLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                        btnBack.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.werewolf_kill_close));
                        if (v.getTag().toString().equals("main")) {
                            popupUserGuide.dismiss();
                        } else {
                            btnBack.setTag("main");
                        }
                        break;
                }
            }
        };

        guideContentView.findViewById(R.id.layout_rule).setOnClickListener(click);
        guideContentView.findViewById(R.id.layout_dic).setOnClickListener(click);
        guideContentView.findViewById(R.id.layout_penalty).setOnClickListener(click);
        btnBack.setOnClickListener(click);
    }

    /**
     * 加载规则
     */
    private void loadRule(Button btn, WebView webView, String filePath) {
        webView.loadUrl(filePath);
        btn.setTag("nope");
        btn.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.werewolf_kill_return));
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEventMainThread(Message msg) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolf_kill_home;
    }

    /**
     * Order matters here: the adapter and both popups exist before any click or HTTP result can
     * use them, and initConnect registers the receiver and starts binding before the profile and
     * list requests go out.
     */
    @Override
    public void initView() {
        adapter = new RecomSayouAdapter(getContext());
        rvSayu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSayu.setFocusable(false);
        rvSayu.setAdapter(adapter);
        initPop();
        initUserGuide();
        initConnect();
        getPersonalInfo();
        getSayouList();
    }

    @Override
    public void initData() {

    }

    /**
     * The receiver check guards both unregistering and unbinding, because initConnect always does
     * both together. Nulling the fields makes a second call skip the cleanup.
     */
    @Override
    public void onDestroyView() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            getContext().unbindService(serviceConnection);
            receiver = null;
            tcpService = null;
        }
        super.onDestroyView();
    }

    @Override
    public void initClick() {

    }

    /**
     * The filter accepts three actions. TcpReciever handles "login" and "room.create" by name, and
     * room.userEnter reaches enterRoom through its else branch.
     */
    private void initConnect() {
        receiver = new TcpReciever();
        filter = new IntentFilter("login");
        filter.addAction("room.create");
        filter.addAction("room.userEnter");

        // Only this app's own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The export-flag overload is only available from API level 33 (TIRAMISU), so older
            // devices use the two-argument form.
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
        initSocket();
    }

    /**
     * 进入该界面
     */
    public static void startActivity() {
        Intent i = new Intent(CustomeApplication.getContext(), WolfKillHomeActivity.class);
        i.putExtra("action", ENTER_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomeApplication.getContext().startActivity(i);
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The binding completes
     * asynchronously, and tcpService is set only when onServiceConnected is called.
     */
    private void initSocket() {
        serviceIntent = new Intent(getContext(), TcpService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                tcpService = ((TcpService.TcpBinder) service).getMyService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取用户信息
     */
    private void getPersonalInfo() {
        // Requests hall_header from the game URL. The returned Player is kept in the player field
        // and shown by updatePersonal.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl).setParams("action","hall_header");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GameInfoResult.class, new HttpManage.RequestResultListener<GameInfoResult>() {
            @Override
            public void result(GameInfoResult result) {
                player = result.getData();
                updatePersonal();
            }
        });
    }

    /**
     * Name and id come from the stored user config, while avatar, money and age come from the
     * server's Player. Prefixing "" turns money and age into text before they are passed to
     * setText.
     */
    private void updatePersonal() {
        txtName.setText(UserConfigManage.getInstance().getNickName());
        imgAvatar.setImageURI(player.getAvatar());
        txtId.setText("ID: " + UserConfigManage.getInstance().getUserId());
        txtMoney.setText("" + player.getMoney());
        txtAge.setText("" + player.getAge());
    }

    /**
     * 获取声优列表
     */
    private void getSayouList() {
        // Requests hall_seiyuu and hands the returned list to the adapter.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl).setParams("action","hall_seiyuu");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RecomSayoResult.class, new HttpManage.RequestResultListener<RecomSayoResult>() {
            @Override
            public void result(RecomSayoResult result) {
                adapter.setSayous(result.getData());
            }
        });
    }

    private void onLogin() {
        hasLogin = true;
        ToastUtil.showToast("登录成功");
    }

    //创建房间
    private void onRoomCreate(String string) {
        // Ignored until the login broadcast has been seen. The room id parsed from the reply is
        // used as the voice channel name as well, so the game room and the voice channel share one
        // id.
        if (hasLogin) {
            EnterRoomDetail.RoomDetailResult detail = gson.fromJson(string, EnterRoomDetail.RoomDetailResult.class);
            roomId = detail.getData().getRoomId() + "";

            AVChatManager.getInstance().createRoom(roomId, "here", new AVChatCallback<AVChatChannelInfo>() {
                @Override
                public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                    searchRoom(roomId);
                    isHost = true;
                }

                @Override
                public void onFailed(int i) {
                    // 417: 语音房间已存在，仍然进入
                    if (i == 417) {
                        searchRoom(roomId);
                        isHost = true;
                    } else
                        ToastUtil.showToast("创建语音房间错误" + i);
                }

                @Override
                public void onException(Throwable throwable) {
                    // An exception is only printed, so no room.enter is sent.
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Reads the reply's "code" extra, defaulting to -1. For 200, the room activity starts with
     * roomId, isHost and the raw "data" JSON as "list", using request code 99. For 203, a
     * not-found toast is shown. Any other code is ignored.
     */
    private void enterRoom(Intent intent, String id) {
        Intent intent1 = new Intent(getContext(), WolfKillRoomActivity.class);
        int code = intent.getIntExtra("code", -1);
        if (code == 200) {
            // Skipping the start when the room activity is already on top stops a repeated enter
            // reply from opening a second room screen.
            if (!isRoomActivityTop()) {
                intent1.putExtra("roomId", id);
                intent1.putExtra("isHost",isHost);
                String list = intent.getStringExtra("data");
                intent1.putExtra("list", list);
                startActivityForResult(intent1, 99);
            }
        } else if (code == 203) {
            ToastUtil.showToast("该房间不存在");
        }
    }

    /**
     * Takes the most recent task and compares the class name of its top activity with
     * WolfKillRoomActivity.
     */
    private boolean isRoomActivityTop() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentName = manager.getRunningTasks(1).get(0).topActivity;
        String className = componentName.getClassName();
        return className.equals(WolfKillRoomActivity.class.getName());
    }

    private class TcpReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the broadcast action. With the registered filter, the final else
            // branch only receives room.userEnter.
            String action = intent.getAction();
            if (action.equals("login")) {
                onLogin();
                // A room id held back until login is sent now and then cleared, so it is requested
                // only once.
                if (!TextUtils.isEmpty(requestRoom)) {
                    searchRoom(requestRoom);
                    requestRoom = null;
                }
            } else if (action.equals("room.create")) {
                onRoomCreate(intent.getExtras().getString("data"));
            } else {
                enterRoom(intent,roomId);
            }
        }
    }
}
