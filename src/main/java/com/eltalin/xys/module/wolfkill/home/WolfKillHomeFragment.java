/*
 * Runs the game's home screen: it shows the signed-in player's profile and a horizontal list of
 * sayous, and turns taps into signed JSON commands sent through a bound TcpService. Replies come
 * back as local broadcasts, and TcpReciever dispatches them by action name. A room.create reply
 * leads to a voice room and then a room.enter command. A successful room.enter or room.reEnter
 * opens WolfKillRoomActivity. The fields roomId, isHost and the invite fields are set when a
 * command is sent and read when its reply arrives, so each reply is handled with the values left
 * by the most recent command. onCreate registers the receiver and binds the service, and onDestroy
 * undoes both and disconnects the socket.
 */
package com.eltalin.xys.module.wolfkill.home;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.eltalin.xys.module.user.view.activity.UmoneyChargeActivity;
import com.eltalin.xys.module.wolfkill.WolfKillPersonalActivity;
import com.eltalin.xys.module.wolfkill.WolfRankingActivity;
import com.eltalin.xys.module.wolfkill.bean.Punish;
import com.eltalin.xys.module.wolfkill.bean.ReconnectBean;
import com.eltalin.xys.module.wolfkill.room.WolfKillRoomActivity;
import com.eltalin.xys.service.TcpService;
import com.eltalin.xys.socket.SocketClient;
import com.eltalin.xys.socket.SocketEncoder;
import com.eltalin.xys.util.SharedPreferenceUtil;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import libcore.io.RequestParam;

/**
 * The fragment is a screen controller whose views are bound by ButterKnife in onCreateView. The
 * last created instance is also kept in a static field so other code can reach it.
 */
public class WolfKillHomeFragment extends XYSBaseFragment{
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_user_id)
    TextView txtId;
    @BindView(R.id.imLevel)
    SimpleDraweeView imLevel;
    @BindView(R.id.img_avatar)
    SimpleDraweeView imgAvatar;
    @BindView(R.id.txt_age)
    TextView txtAge;
    @BindView(R.id.txt_money)
    TextView txtMoney;
    @BindView(R.id.activity_wolf_kill_home)
    RelativeLayout layoutMain;
    @BindView(R.id.rv_sayu)
    RecyclerView rvSayu;
    @BindView(R.id.img_back)
    ImageView imgBack;
    private RecomSayouAdapter adapter;
    private Player player;
    @BindView(R.id.layout_create_room)
    LinearLayout llytCreateRoom;
    private TcpReciever receiver;
    private IntentFilter filter;
    /**
     * These values go into the "action" extra that starts WolfKillHomeActivity, telling it whether
     * to open a game room or just the home screen.
     */
    public static final String ENTER_GAME = "enterGame";
    public static final String ENTER_HOME = "enterHome";
    /**
     * Holds a room to enter as soon as a "login" broadcast arrives. It is cleared after use, so it
     * is entered once.
     */
    private String requestRoom;
    private ServiceConnection serviceConnection;
    private Intent serviceIntent;
    /**
     * Every outgoing command goes through tcpService, which is assigned only in onServiceConnected
     * after the bind in initSocket.
     */
    private TcpService tcpService;
    private PopupWindow popupWindowSerach;
    @BindView(R.id.tv_wolf_kill_login)
    TextView tvWolfKillLogin;
    @BindView(R.id.layout_wolf_kill_login)
    RelativeLayout layoutWolfKillLogin;
    @BindView(R.id.layout_personal_info)
    RelativeLayout layoutPersonalInfo;
    /**
     * Holds the list last received from hall_seiyuu. Adapter click positions index into it, so it
     * is always replaced together with the adapter's data.
     */
    private ArrayList<RecomSayoResult.RecomSayou> sayous;
    @BindView(R.id.layout_normal_game)
    RelativeLayout rlytNomalRoom;
    private Gson gson = new Gson();
    /**
     * Holds the room id of the last command. When a room.enter or room.reEnter reply arrives, the
     * handler passes this id to the room activity.
     */
    private String roomId;
    Unbinder unbinder;
    private PopupWindow popupUserGuide;
    /**
     * When inviteFlag is 1, the next room.create reply sends an invite to InviteUid and then
     * resets the flag to 0.
     */
    private String InviteUid;
    private int inviteFlag = 0;
    /**
     * Becomes true only after this client has created the voice room. searchRoom resets it to
     * false.
     */
    private boolean isHost = false;
    private boolean hasInviateFlag;
    /**
     * Set in onCreate, so getInstance returns null until a fragment has been created and returns
     * the newest one after that.
     */
    public static WolfKillHomeFragment fragment;

    public void setRequestRoom(String requestRoom) {
        this.requestRoom = requestRoom;
    }

    /**
     * The charge screen opens only when confirmLoginStatu reports a logged-in user.
     */
    @OnClick(R.id.btn_recharge)
    void recharge(){
        if(UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
            Intent intent = new Intent(getParentActivity(), UmoneyChargeActivity.class);
            startActivity(intent);
        }
    }
    @OnClick(R.id.layout_personal_info)
    void goPersonalInfo(){
        Intent intent = new Intent(getParentActivity(),WolfKillPersonalActivity.class);
        startActivity(intent);
    }
    /**
     * Handles the hall's buttons. The room buttons stay unclickable for 2000 ms after a tap, so
     * repeated taps in that window cannot send the same command twice.
     */
    @OnClick({R.id.img_back,R.id.layout_ranking,R.id.layout_normal_game,R.id.layout_user_guide,R.id.layout_create_room,R.id.layout_search_room, R.id.tv_renovate})
    void onClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                getParentActivity().finish();
                break;
            case R.id.layout_ranking:
                startActivity(new Intent(getParentActivity(), WolfRankingActivity.class));
                break;
            case R.id.layout_normal_game:
                if(UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
                    rlytNomalRoom.setClickable(false);
                    // Sends room.enter with the room id "0", the normal-game choice.
                    searchRoom("0");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlytNomalRoom.setClickable(true);
                        }
                    }, 2000);
                }
                break;
            case R.id.layout_user_guide:
                // Shows the full-screen guide popup that initUserGuide built during initView.
                popupUserGuide.showAtLocation(layoutMain, Gravity.NO_GRAVITY,0,0);
                break;
            case R.id.layout_create_room:
                if(UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
                    llytCreateRoom.setClickable(false);
                    createRoom();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llytCreateRoom.setClickable(true);
                        }
                    }, 2000);
                }
                break;
            case R.id.layout_search_room:
                if(UserConfigManage.getInstance().confirmLoginStatu(getParentActivity()))
                    startActivityForResult(new Intent(getParentActivity(),SearchRoomActivity.class),120);
                break;
            case R.id.tv_renovate:
                renovate();
                break;
        }
    }

    public static WolfKillHomeFragment getInstance(){
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any non-null data from the search screen triggers a
        // room.enter with its "roomId" extra.
        if(requestCode == 120){
            if(data != null){
                roomId = data.getStringExtra("roomId");
                searchRoom(roomId);
            }
        }

    }

    /**
     * The sign is computed over the same fields written as a query string. The server's reply
     * arrives as a "room.create" broadcast and is handled in onRoomCreate.
     */
    private void createRoom(){
        String action = "action=room.create&type=1";
        String sign = SocketEncoder.encode(action);
        String str = "{\"action\":\"room.create\",\"type\":1,\"sign\":\""+sign+"\"}";
        tcpService.sendMessage(str);
    }

    public void renovate(){
        getSayouList();
    }

    /**
     * The id is written into the JSON unquoted, so it must be numeric text. For example, "123"
     * produces "roomId":123, signed over "action=room.enter&roomId=123&roomType=1". The reply
     * comes back as a "room.enter" broadcast.
     */
    public void searchRoom(String roomId){
        this.roomId = roomId;
        isHost = false;
        String action = "action=room.enter&roomId="+roomId+"&roomType=1";
        String sign = SocketEncoder.encode(action);
        String str = "{\"action\":\"room.enter\",\"roomId\":"+roomId+",\"roomType\":1,\"sign\":\""+sign+"\"}";
        tcpService.sendMessage(str);
    }

    /**
     * Asks to rejoin a room the player is still in. The reply arrives as "room.reEnter" and is
     * handled by the private two-argument overload.
     */
    public void reEnterRoom(String roomId){
        String action = "action=room.reEnter&roomId="+roomId+"&roomType=1";
        String sign = SocketEncoder.encode(action);
        String str = "{\"action\":\"room.reEnter\",\"roomId\":"+roomId+",\"sign\":\""+sign+"\"}";
        tcpService.sendMessage(str);
    }



    /**
     * Switches between the login prompt and the profile panel. When logged out, a fresh Player is
     * shown. When logged in, the profile is fetched again. If the socket is already connected,
     * login is sent now; otherwise it is sent when the "connect" broadcast arrives.
     */
    public void updateLoginInfo(){
        if(!UserConfigManage.getInstance().isUserLogined()){
            player = new Player();
            updatePersonal();
            layoutPersonalInfo.setVisibility(View.INVISIBLE);
            layoutWolfKillLogin.setVisibility(View.VISIBLE);
        }else {
            layoutPersonalInfo.setVisibility(View.VISIBLE);
            layoutWolfKillLogin.setVisibility(View.GONE);
            getPersonalInfo();
            if (SocketClient.getInstance().isConnected()) {
                SocketClient.getInstance().login();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateLoginInfo();
    }

    /**
     * Builds the guide popup once. The back button's tag tracks depth: loadRule sets it to "nope",
     * the first back returns to the menu and sets "main", and a second back dismisses the popup.
     * For example, tap rules, then back, then back closes the popup.
     */
    private void initUserGuide() {
        View view = LayoutInflater.from(getParentActivity()).inflate(R.layout.pop_play_guide_layout,null);
        popupUserGuide = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        popupUserGuide.setTouchable(true);
        final WebView webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the local asset pages loaded into this WebView.
        webSettings.setJavaScriptEnabled(true);

        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_option);
        final ImageView imgBackGround = (ImageView) view.findViewById(R.id.img_background);
        final Button btnBack = (Button) view.findViewById(R.id.btn_back);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.layout_rule:
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_happy_rule_1);
                        loadRule(btnBack,webView,"file:///android_asset/happy.html");
                        linearLayout.setVisibility(View.GONE);
                        break;
                    case R.id.layout_dic:
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_book_1);
                        loadRule(btnBack,webView,"file:///android_asset/dictionary.html");
                        linearLayout.setVisibility(View.GONE);
                        break;
                    case R.id.layout_penalty:
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_adjudication_rule);
                        loadRule(btnBack,webView,"file:///android_asset/penalty.html");
                        linearLayout.setVisibility(View.GONE);
                        break;
                    case R.id.btn_back:
                        imgBackGround.setImageResource(R.mipmap.werewolf_kill_new_help);
                        linearLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                        btnBack.setBackground(ContextCompat.getDrawable(getParentActivity(),R.mipmap.werewolf_kill_close));
                        // "main" tag means the option menu is already shown, so back closes the popup
                        if(v.getTag().toString().equals("main")){
                            popupUserGuide.dismiss();
                        }else {
                            ((Button)v).setTag("main");
                        }
                        break;
                }
            }
        };
        view.findViewById(R.id.layout_rule).setOnClickListener(onClickListener);
        view.findViewById(R.id.layout_dic).setOnClickListener(onClickListener);
        view.findViewById(R.id.layout_penalty).setOnClickListener(onClickListener);
        btnBack.setOnClickListener(onClickListener);
    }

    /**
     * Loads a local asset page, marks the back button as being inside a page, and switches its
     * icon to the return image.
     */
    private void  loadRule(Button btn,WebView webView,String filePath){
        webView.loadUrl(filePath);
        btn.setTag("nope");
        btn.setBackground(ContextCompat.getDrawable(getParentActivity(),R.mipmap.werewolf_kill_return));
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * No event-bus messages are handled here.
     */
    @Override
    public void onEventMainThread(Message message) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_wolf_kill_home;
    }

    /**
     * The receiver and the service binding are set up here, before the view exists, so they are
     * ready by the time a button can send a command.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConnect();
        fragment = this;
    }

    /**
     * Only the actions added to this filter reach TcpReciever. A new reply type must be added here
     * as well as to its switch.
     */
    private void initConnect() {
        receiver = new TcpReciever();
        filter = new IntentFilter("login");
        filter.addAction("room.create");
        filter.addAction("room.enter");
        filter.addAction("reconnection");
        filter.addAction("room.reEnter");
        filter.addAction("connect");
        filter.addAction("room.quit");
        filter.addAction("punish");
        // Only this app's own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParentActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getParentActivity().registerReceiver(receiver, filter);
        }
        initSocket();
    }



    /**
     * Routes each socket broadcast to a handler. Replies carry their JSON payload in the "data"
     * extra, and room replies also carry a "code" extra.
     */
    private class TcpReciever extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "login":
                    // A room requested from outside is entered only after the socket has logged
                    // in. It is then cleared so it runs once.
                    if(!TextUtils.isEmpty(requestRoom)) {
                        searchRoom(requestRoom);
                        requestRoom = null;
                    }
                    break;
                case "room.create":
                    onRoomCreate(intent.getExtras().getString("data"));
                    break;
                case "punish":
                    onPunish(intent.getExtras().getString("data"));
                    break;
                case "room.enter":
                    // Uses the roomId field as it was left by the last searchRoom or onRoomCreate.
                    enterRoom(intent,roomId);
                    break;
                case "room.reEnter":
                    reEnterRoom(intent,roomId);
                    break;
                case "reconnection":
                    // Asks the player whether to return to a game in progress. Confirming parses
                    // the room id from "data" and sends room.reEnter.
                    final GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(MainActivity.getContext(),GlobalTextConfirmDialogFragment.class);
                    newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                        @Override
                        public void customDialogText(HashMap<String, TextView> textViewMap) {
                            textViewMap.get("content").setText("您正在游戏中，进入游戏房间吗？");
                            textViewMap.get("confirm").setText("进入");
                            textViewMap.get("cancel").setText("取消");
                        }
                    });
                    newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void confirm(String... strings) {
                            reconnect(intent.getExtras().getString("data"));
                            newFragment.dismiss();
                        }

                        @Override
                        public void cancel(String... strings) {
                            newFragment.dismiss();
                        }
                    });
                    break;
                // A fresh socket connection is followed right away by login.
                case "connect":
                    SocketClient.getInstance().login();
                    break;
                case "room.quit":
                    // The "needEnterRoom" preference names a room to enter after quitting the
                    // current one. A null or empty value skips this. After use, the value is set
                    // to an empty string so it is used once.
                    if(SharedPreferenceUtil.getSharedStringData("needEnterRoom") !=null&&!SharedPreferenceUtil.getSharedStringData("needEnterRoom").equals("")){
                        searchRoom(SharedPreferenceUtil.getSharedStringData("needEnterRoom"));
                        SharedPreferenceUtil.setSharedStringData("needEnterRoom","");
                    }
                    break;
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context rather than from an activity.
     */
    public static void startActivityAndEnterRoom(String roomId){
        Intent intent = new Intent(CustomeApplication.getContext(),WolfKillHomeActivity.class);
        intent.putExtra("roomId",roomId);
        intent.putExtra("action",ENTER_GAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomeApplication.getContext().startActivity(intent);
    }

    /**
     * Opens the home screen without asking it to enter a room.
     */
    public static void startActivity(){
        Intent intent = new Intent(CustomeApplication.getContext(),WolfKillHomeActivity.class);
        intent.putExtra("action",ENTER_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomeApplication.getContext().startActivity(intent);
    }

    /**
     * Tapping a sayou either shows a toast when that sayou was already invited, or sets the invite
     * flag and creates a room. The invite itself is sent only when the room.create reply arrives.
     */
    @Override
    public void initView() {
        adapter = new RecomSayouAdapter(getParentActivity());
        adapter.setClickListener(new RecomSayouAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(UserConfigManage.getInstance().confirmLoginStatu(getParentActivity())) {
                    hasInviateFlag = sayous.get(position).hasInviate();
                    if(hasInviateFlag){
                        ToastUtil.showToast("已经邀请,无需重复邀请");
                    }else {
                        inviteFlag = 1;
                        InviteUid = sayous.get(position).getUid() + "";
                        createRoom();
                    }
                }
            }
        });
        // Sets up a horizontal list. Turning off focus keeps the list from taking focus in the
        // layout.
        rvSayu.setLayoutManager(new LinearLayoutManager(getParentActivity(), LinearLayoutManager.HORIZONTAL,false));
        rvSayu.setFocusable(false);
        rvSayu.setAdapter(adapter);
        initUserGuide();
        getPersonalInfo();
        getSayouList();
        // When the configured package name is the standalone game package, the back control and
        // its parent are hidden. In any other host package they are shown.
        if (SystemConfigManage.getInstance().getPackageName().equals("com.xys.wolfkill")){
            imgBack.setVisibility(View.GONE);
            ((View) imgBack.getParent()).setVisibility(View.GONE); // the control's word goes with it
        }else {
            imgBack.setVisibility(View.VISIBLE);
            ((View) imgBack.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. The disconnect callback is empty, so
     * tcpService keeps its last reference after the service goes away.
     */
    private void initSocket() {
        serviceIntent = new Intent(getParentActivity(), TcpService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                tcpService = ( (TcpService.TcpBinder) service ).getMyService();
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        getParentActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * A null result or null data shows an empty placeholder Player. Otherwise the player is
     * replaced only when no player is loaded yet or the uid differs, so a reply for the same uid
     * leaves the shown values untouched.
     */
    public void getPersonalInfo(){
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "hall_header");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GameInfoResult.class, new HttpManage.RequestResultListener<GameInfoResult>() {

            @Override
            public void result(GameInfoResult result) {
                if(result == null) {
                    player = new Player();
                    updatePersonal();
                }else if(result.getData()==null){
                    player = new Player();
                    updatePersonal();
                }else if(player == null|| player.getUid() != result.getData().getUid()){
                    player = result.getData();
                    updatePersonal();
                }
            }
        });
    }

    /**
     * A uid of -1 clears every field. Otherwise the name and ID come from UserConfigManage, while
     * avatar, money, age and grade icon come from the player. Gender 1 selects the man drawable,
     * and any other value selects the other one.
     */
    private void updatePersonal(){
        if(player.getUid() == -1){
            txtId.setText("");
            txtAge.setBackgroundResource(0);
            txtAge.setText("");
            txtName.setText("");
            txtName.setText("");
            txtMoney.setText("");
            imLevel.setImageURI("");
            imgAvatar.setImageURI("");
        }else {
            txtName.setText(UserConfigManage.getInstance().getNickName());
            imgAvatar.setImageURI(player.getAvatar());
            txtId.setText("ID: "+UserConfigManage.getInstance().getUserId());
            txtMoney.setText(""+player.getMoney());
            txtAge.setText(""+player.getAge());
            imLevel.setImageURI(player.getGradeIcon());
            if(player.getGender()==1){
                Drawable nav_up=getParentActivity().getResources().getDrawable(R.drawable.making_a_list_gender_man2_1);
                txtAge.setBackground(nav_up);
            }else {
                Drawable nav_up=getParentActivity().getResources().getDrawable(R.drawable.making_a_list_gender2_1);
                txtAge.setBackground(nav_up);
            }
        }
    }

    /**
     * A null result keeps the previous list. sayous and the adapter receive the same list, so
     * click positions stay in step.
     */
    private void getSayouList() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "hall_seiyuu");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RecomSayoResult.class, new HttpManage.RequestResultListener<RecomSayoResult>() {
            @Override
            public void result(RecomSayoResult result) {
                if(result == null) {
                    return;
                }
                sayous = result.getData();
                adapter.setSayous(result.getData());
            }
        });
    }

    /**
     * Runs only while the socket is connected. The new room id is read from the reply, a pending
     * invite is sent with it, and then a voice room with the same id is created before the game
     * room is entered.
     */
    private void onRoomCreate(String json){
        if (SocketClient.getInstance().isConnected()) {
            EnterRoomDetail.RoomDetailResult detail = gson.fromJson(json, EnterRoomDetail.RoomDetailResult.class);
            roomId = "" + detail.getData().getRoomId();

            if (inviteFlag == 1) {
                WYCChatManage.getInstance().sendInviteWolfKillMessage(InviteUid, player.getAvatar(), roomId);
                inviteFlag = 0;
            }

            // On success, searchRoom first resets isHost to false and then isHost is set to true.
            // Because the room.enter reply arrives later, that reply sees true and the creator
            // opens the room as host.
            AVChatManager.getInstance().createRoom(roomId, "here", new AVChatCallback<AVChatChannelInfo>() {
                @Override
                public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                    searchRoom(roomId);
                    isHost = true;
                }

                @Override
                public void onFailed(int i) {
                    // 417: the voice room already exists, so enter it anyway
                    if (i == 417) {
                        searchRoom(roomId);
                    } else {
                        ToastUtil.showToast("创建语音房间错误" + i);
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });

        }
    }

    /**
     * This undoes initConnect: the receiver is unregistered, the service is unbound, and the
     * shared socket client is disconnected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getParentActivity().unregisterReceiver(receiver);
        getParentActivity().unbindService(serviceConnection);
        SocketClient.getInstance().disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginInfo();
    }


    /**
     * updateLoginInfo touches the bound views, so it must run after ButterKnife.bind.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this,v);
        updateLoginInfo();
        return v;
    }

    /**
     * Releases the view bindings that were made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_wolf_kill_login)
    public void onViewClicked() {
        startActivity(new Intent(getParentActivity(), LoginActivity.class));
    }

    /**
     * Shows the message from a punish broadcast as a toast.
     */
    private void onPunish(String json){
        Gson gson = new Gson();
        Punish punish = gson.fromJson(json,Punish.class);
        ToastUtil.showToast(punish.getMsg());
    }

    /**
     * The reply's "roomid" field becomes the current roomId before room.reEnter is sent, so the
     * later reply opens the matching room.
     */
    private void reconnect(String json){
        ReconnectBean bean = gson.fromJson(json,ReconnectBean.class);
        roomId = ""+bean.getData().getRoomid();
        reEnterRoom(roomId);

    }

    /**
     * Code 200 opens the room activity with request code 99, unless that activity is already on
     * top. The raw "data" JSON is passed along as "list". Code 203 shows a room-not-found toast,
     * and any other code is ignored.
     */
    private void enterRoom(Intent intent,String roomId){
        Intent intent1 = new Intent(getParentActivity(), WolfKillRoomActivity.class);
        int code = intent.getIntExtra("code", -1);
        if (code == 200) {
            if(isRoomActivityTop()) return;
            intent1.putExtra("roomId", roomId);
            intent1.putExtra("isHost", isHost);
            String list = intent.getStringExtra("data");
            intent1.putExtra("list", list);
            intent1.putExtra("isReEnter",false);
            startActivityForResult(intent1,99);
        } else if (code == 203){
            ToastUtil.showToast("该房间不存在");
        }
    }

    /**
     * Works the same as enterRoom, except the room activity is told this is a re-entry through
     * isReEnter set to true.
     */
    private void reEnterRoom(Intent intent,String roomId){
        Intent intent1 = new Intent(getParentActivity(), WolfKillRoomActivity.class);
        int code = intent.getIntExtra("code", -1);
        if (code == 200) {
            if(isRoomActivityTop()) return;
            intent1.putExtra("roomId", roomId);
            intent1.putExtra("isHost", isHost);
            String list = intent.getStringExtra("data");
            intent1.putExtra("list", list);
            intent1.putExtra("isReEnter",true);
            startActivityForResult(intent1,99);
        } else if (code == 203){
            ToastUtil.showToast("该房间不存在");
        }
    }

    /**
     * Reads only the most recent task and compares its top activity's class name with
     * WolfKillRoomActivity.
     */
    private boolean isRoomActivityTop(){
        ActivityManager manager = (ActivityManager) getParentActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        String activityName = info.topActivity.getClassName();
        if(activityName.equals(WolfKillRoomActivity.class.getName())) return true;
        return false;
    }

}
