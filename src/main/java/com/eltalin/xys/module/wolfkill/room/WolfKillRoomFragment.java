/*
 * Runs one werewolf game room screen: it draws twelve seats in two player lists, relays chat and
 * push-to-talk voice, and moves the game from ready, through role purchase and assignment, nights,
 * sheriff election, speeches and votes, to the result. Server events arrive as broadcasts, which
 * TcpReceiver turns into an action string and JSON for parseJsonBaseOnAction. That dispatcher
 * changes the fields shared across the class (players, self, selfSeat, currentAction, speakType,
 * speakingSeat and the police flags) and calls the seat adapters, which getAdapter picks by seat
 * number. User taps go back out through the presenter, which the dispatcher and the
 * RoomPlayerActionListener methods both use. initData must run before initView, because initView
 * parses the entry JSON with the Gson instance and intent data that initData loads.
 */
package com.eltalin.xys.module.wolfkill.room;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.recycleview.WolfGameChatAdapter;
import com.eltalin.xys.adapter.recycleview.WolfKillPlayerAdapter;
import com.eltalin.xys.adapter.recycleview.WolfKillResultAdapter;
import com.eltalin.xys.base.XYSBaseFragment;
import com.eltalin.xys.manage.avchat.SoundPlayer;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.wolfkill.WolfKillInviteActivity;
import com.eltalin.xys.module.wolfkill.bean.AllotRoleInfo;
import com.eltalin.xys.module.wolfkill.bean.CampaignsSkip;
import com.eltalin.xys.module.wolfkill.bean.ChangeTimeResult;
import com.eltalin.xys.module.wolfkill.bean.CheckerResult;
import com.eltalin.xys.module.wolfkill.bean.CountThread;
import com.eltalin.xys.module.wolfkill.bean.GameDayResult;
import com.eltalin.xys.module.wolfkill.bean.HouseOwnerChangeInfo;
import com.eltalin.xys.module.wolfkill.bean.HunterDieBean;
import com.eltalin.xys.module.wolfkill.bean.Identity;
import com.eltalin.xys.module.wolfkill.bean.MyPoliceBadge;
import com.eltalin.xys.module.wolfkill.bean.NightStart;
import com.eltalin.xys.module.wolfkill.bean.ReadyToCampaignResult;
import com.eltalin.xys.module.wolfkill.bean.ReconnectBean;
import com.eltalin.xys.module.wolfkill.bean.ReconnectInfoBean;
import com.eltalin.xys.module.wolfkill.bean.Role;
import com.eltalin.xys.module.wolfkill.bean.RoomReadyInfo;
import com.eltalin.xys.module.wolfkill.bean.SeatResult;
import com.eltalin.xys.module.wolfkill.bean.SpeakTimeUpdate;
import com.eltalin.xys.module.wolfkill.bean.StartInfo;
import com.eltalin.xys.module.wolfkill.bean.TalkBean;
import com.eltalin.xys.module.wolfkill.bean.TellResult;
import com.eltalin.xys.module.wolfkill.bean.UserQuiteChangeInfo;
import com.eltalin.xys.module.wolfkill.bean.VoiceCountThread;
import com.eltalin.xys.module.wolfkill.bean.WhoCanBeKill;
import com.eltalin.xys.module.wolfkill.bean.WhoCanBeVote;
import com.eltalin.xys.module.wolfkill.bean.WhoCanSpeak;
import com.eltalin.xys.module.wolfkill.bean.WolfKillResult;
import com.eltalin.xys.module.wolfkill.bean.WolfVotePositionFeedback;
import com.eltalin.xys.module.wolfkill.home.EnterRoomDetail;
import com.eltalin.xys.module.wolfkill.home.Player;
import com.eltalin.xys.module.wolfkill.view.QuitConfirmDialogFragment;
import com.eltalin.xys.service.TcpService;
import com.eltalin.xys.socket.SocketClient;
import com.eltalin.xys.socket.SocketData;
import com.eltalin.xys.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class WolfKillRoomFragment extends XYSBaseFragment implements RoomView, RoomPlayerActionListener {

    /**
     * Set in onCreate to the most recently created instance, so getInstance returns the current
     * room screen to other code.
     */
    public static WolfKillRoomFragment fragment;

    /**
     * Reports whether a game is in progress; room.start, room.reEnter and a re-entry intent set
     * this true, and a finished game sets it false.
     */
    public boolean getIsStart() {
        return isStart;
    }

    public static WolfKillRoomFragment getInstance() {
        return fragment;
    }

    @BindView(R.id.rv_left_player)
    RecyclerView rvLeft;

    @BindView(R.id.rv_right_player)
    RecyclerView rvRight;

    @BindView(R.id.rv_chat)
    RecyclerView rvChat;

    @BindView(R.id.layout_countdown)
    LinearLayout layoutCountDown;

    @BindView(R.id.txt_cancel)
    TextView txtCancel;

    @BindView(R.id.edit_send)
    EditText editSend;

    @BindView(R.id.tv_give_up)
    TextView tvGiveUp;

    @BindView(R.id.tv_send)
    EditText tvSend;

    /**
     * Sends the typed chat line to a uid list: during the night a wolf's message goes only to wolf
     * players, and everything else goes to the "-1" list that OnMessageReceived treats as
     * everyone.
     */
    @OnClick(R.id.txt_send)
    void sendMessage() {
        // Without a live socket the message is dropped and the typed text stays in the box.
        if (!SocketClient.getInstance().isConnected()) return;
        String input = editSend.getText().toString();
        if (!input.isEmpty()) {
            List<String> uidList = new ArrayList<>();
            // The night test reads the day label written by nightStart ("第N天 晚上"); dayStart
            // replaces it with "白天", so wolves can broadcast by day. For example, wolves at uids
            // 101 and 205 send to ["101","205"], and the sender's own uid is in that list.
            if (self.getRoleId() == Identity.WOLF && txtDay.getText().toString().contains("晚上")) {
                for (Player player : this.players) {
                    if (player.getRoleId() == Identity.WOLF) {
                        uidList.add("" + player.getUid());
                    }
                }
                presenter.sendMessage(input, uidList, "0");
            } else {
                uidList.add("-1");

                presenter.sendMessage(input, uidList, "0");
            }
            // The box is cleared only after a non-empty send, so an empty input is a no-op.
            editSend.setText("");
        }
    }

    /**
     * One button has two meanings: for the host (isHost == 1) it starts the game, and for any
     * other player it toggles the ready state.
     */
    @OnClick({R.id.txt_cancel, R.id.txt_invitate})
    void onAction(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                if (isHost == 1) {
                    start();
                } else {
                    getReady();
                }
                break;
            case R.id.txt_invitate:
                WolfKillInviteActivity.startActivity(getActivity(), roomId);
                break;
        }
    }

    @BindView(R.id.tv_role_card_position)
    TextView tvRoleCardPosition;

    //房间信息
    @BindView(R.id.txt_room_number)
    TextView txtRoomNumber;

    @BindView(R.id.txt_countdown)
    TextView txtCountDown;

    @BindView(R.id.img_card)
    ImageView imgSelfCard;

    @BindView(R.id.txt_invitate)
    TextView txtInviate;

    @BindView(R.id.img_speak)
    ImageView imgSpeak;

    @BindView(R.id.txt_skip)
    TextView txtSkip;

    @BindView(R.id.txt_abandon)
    TextView txtAbandon;

    @BindView(R.id.txt_send)
    TextView txtSend;

    @BindView(R.id.txt_day)
    TextView txtDay;

    @BindView(R.id.txt_instruction)
    TextView txtIntruction;

    //房间
    @BindView(R.id.activity_wolf_kill_room)
    RelativeLayout layoutMain;

    @BindView(R.id.txt_id_list)
    TextView txtIdList;

    @BindView(R.id.ll_role_card)
    LinearLayout llRoleCard;

    /**
     * Abandons the sheriff campaign: it marks isGiveUpPolice so later speech turns stop offering
     * the give-up button, tells the server, then swaps the bottom bar to the role card while
     * keeping the skip and mic controls visible.
     */
    @OnClick(R.id.txt_abandon)
    void abandon() {
        isGiveUpPolice = true;
        presenter.abstain();
        tvGiveUp.setVisibility(View.GONE);
        showRoleCard();
        txtSkip.setVisibility(View.VISIBLE);
        imgSpeak.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the local player's speech turn early; speakType tells the server which kind of speech
     * is skipped (1 normal, 2 campaign, 3 last words, as set by the speak.* events).
     */
    @OnClick(R.id.txt_skip)
    void skipMac() {
        SoundPlayer.instance(getContext()).playSoundOnce(SoundPlayer.RingerTypeEnum.WOLFKILL_NEXT);
        presenter.skipSpeak(speakType);
        showRoleCard();
        // A campaigner who has not yet abandoned gets the give-up option back once their own
        // speech is over.
        if (isPollingPolice && !isGiveUpPolice) {
            tvGiveUp.setVisibility(View.VISIBLE);
            tvGiveUp.setText("弃选");
        }
        // muteText also mutes the local microphone, so skipping stops the voice stream at once.
        muteText();
    }

    private WolfGameChatAdapter chatAdapter;

    /**
     * Raw JSON from the launching intent's "list" extra; initView parses it as a fresh entry or as
     * a re-entry, depending on isReEnter.
     */
    private String enterJson;

    /**
     * 1 when the local player is the host. It comes from the player's isMain flag and is later
     * promoted by refreshRoomMainQuit.
     */
    private int isHost;

    String roomId;

    private Gson gson;

    public boolean isReEnter = false;

    /**
     * Local copy of the room's players, keyed in practice by seat. Entry, quit and reconnect
     * events edit it, and updatePlayer pushes it into the seat adapters.
     */
    private ArrayList<Player> players = new ArrayList<>();

    private WolfKillPlayerAdapter leftAdapter;

    private WolfKillPlayerAdapter rightAdapter;

    /**
     * Set true once either adapter reports a player that is both the host and the local user; both
     * adapters are then told.
     */
    private boolean SelfMain;

    /**
     * The local player's entry. initView replaces it with the matching object from players, so
     * role, seat and death changes made through it are seen in the list too.
     */
    public Player self = new Player();

    //标记当前的操作
    private int currentAction = -1;

    /**
     * Starts true, so a non-host's first tap of the ready button sends "not ready" (0) and shows
     * "准备"; each later tap flips the state.
     */
    private boolean isReady = true;

    private boolean isStart = false;

    /**
     * The local player's seat, or -1 until initView finds the user in the player list; many
     * handlers compare incoming seats with it to react only for the local player.
     */
    int selfSeat = -1;

    /**
     * Concatenating with an empty string turns a null room id into the text "null".
     */
    public String getRoomId() {
        return "" + roomId;
    }

    /**
     * Single MediaPlayer reused for every looping background track; playBgMusic resets it before
     * each new file, and onDestroy releases it.
     */
    private MediaPlayer bgPlayer = new MediaPlayer();

    /**
     * True from the moment the local player joins the sheriff campaign until the decision or the
     * end of speeches; with isGiveUpPolice it decides whether the give-up button is offered.
     */
    private boolean isPollingPolice = false;

    private boolean isGiveUpPolice = false;

    /**
     * Seat whose speech timer is running, or 0 after speak.speak_over; game.change_time restarts
     * that seat's countdown only when it is non-zero.
     */
    private int speakingSeat;

    /**
     * Picks the quit warning by state: a dead player or a room not in play gets a plain confirm,
     * and a living player mid-game is warned of the penalty. Confirming calls onLeaveRoom.
     */
    private void showQuitRoomDialog() {
        // Reads the death flag from the adapter item for selfSeat, so selfSeat must already be set
        // by initView.
        boolean isDie = getAdapter(selfSeat).getItem(selfSeat).getDeath() > 0;
        String msg;
        if (isDie || !isStart) {
            msg = "确定要退出吗？";
        } else {
            msg = "中途退出游戏将受到“裁决之刃”惩罚";
        }
        BaseDialogFragment newFragment = QuitConfirmDialogFragment.showDialog(getParentActivity(), QuitConfirmDialogFragment.class);
        // showDialog may return null, and then no dialog text or confirm handler is set.
        if (newFragment != null) {
            ((QuitConfirmDialogFragment) newFragment).setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> dialogTextViews) {
                    if (dialogTextViews.containsKey("content"))
                        dialogTextViews.get("content").setText(msg);
                }
            });
            ((QuitConfirmDialogFragment) newFragment).setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void cancel(String... params) {
                }

                @Override
                public void confirm(String... params) {
                    onLeaveRoom();
                }
            });
        }
    }

    /**
     * Per-seat speech countdown; only one runs at a time because initMainTimer suspends the
     * previous one before starting another.
     */
    VoiceCountThread voiceCountThread;

    /**
     * Length in seconds of the top countdown; updateTime sets it before topTimer builds a
     * CountThread from it.
     */
    private int max;

    /**
     * Runs on the looper of the thread that built the fragment, so countdown callbacks can update
     * the top label safely. It also carries the delayed first-night music cue.
     */
    private Handler topTextHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_CHANGE_TIME) {
                Bundle bundle = msg.getData();
                int remain = bundle.getInt("remain");
                // A negative remainder leaves the text unchanged, and a null view (after
                // unbinding) is skipped, so a late tick cannot crash.
                if (remain > -1 && txtCountDown != null) {
                    txtCountDown.setText(remain + "s");
                }
            } else if (msg.what == MESSAGE_FIRST_NIGHT) {
                playBgMusic("wolf_night_bg.mp3");
            }
        }
    };

    private static final int MESSAGE_CHANGE_TIME = 0;

    private static final int MESSAGE_FIRST_NIGHT = 1;

    private CountThread countTop;

    /**
     * Starts a fresh speech countdown for one seat. Each tick is posted to adapterHandle so the
     * seat's badge is updated on the UI thread, and onFinish hides it again.
     */
    private void initMainTimer(int position, int max) {
        if (voiceCountThread != null) {
            voiceCountThread.suspendCount();
        }
        voiceCountThread = new VoiceCountThread(new VoiceCountThread.Callback() {
            @Override
            public void onFinish(int seat) {
                getAdapter(seat).hideCountDown(seat);
            }

            @Override
            public void onTimeRemain(int remain, int seat) {
                Message message = Message.obtain();
                // adapterHandle ignores the what code; it reads only the seat and remain values
                // from the bundle.
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("remain", remain);
                bundle.putInt("seat", seat);
                message.setData(bundle);
                adapterHandle.sendMessage(message);

            }
        }, max, position);
        voiceCountThread.start();
    }

    //顶部倒计时
    private void topTimer() {
        if (countTop != null) {
            countTop.suspendCount();
        }
        countTop = new CountThread(new CountThread.Callback() {
            @Override
            public void onFinish() {
                sendRemainTime(0);
            }

            @Override
            public void onTimeRemain(int remain) {
                sendRemainTime(remain);
            }
        }, max);
        countTop.start();
    }

    /**
     * Wraps a remaining-seconds value as MESSAGE_CHANGE_TIME so topTextHandler, not the timer,
     * touches the view.
     */
    private void sendRemainTime(int remain) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_CHANGE_TIME;
        Bundle bundle = new Bundle();
        bundle.putInt("remain", remain);
        msg.setData(bundle);
        topTextHandler.sendMessage(msg);
    }

    /**
     * Receives per-seat countdown ticks and forwards them to the adapter that owns the seat; for
     * example, seat 9 goes to the right list and seat 3 to the left.
     */
    Handler adapterHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int remain = bundle.getInt("remain");
            int seat = bundle.getInt("seat");
            getAdapter(seat).startCountDown(seat, remain);
        }
    };


    //语音权限
    private void checkAudioPermission() {
        // Asks for microphone access with request code 200, which must match the PermissionSuccess
        // and PermissionFail handlers below.
        PermissionGen.with(this)
                .permissions(
                        Manifest.permission.RECORD_AUDIO
                )
                .addRequestCode(200).request();
    }

    @PermissionSuccess(requestCode = 200)
    public void onAudioGrant() {
    }

    /**
     * Refusal only shows a toast, and the room stays open.
     */
    @PermissionFail(requestCode = 200)
    public void onAudioFail() {
        ToastUtil.showToast("未获得录音权限，请给予权限后再继续");
    }

    private TcpReceiver receiver;

    @OnClick({R.id.layout_setting, R.id.layout_exit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_setting:
                setting();
                break;
            case R.id.layout_exit:
                showQuitRoomDialog();
                break;
        }
    }

    /**
     * Builds the sound settings dialog: radio buttons start from SoundPlayer's stored music and
     * sound flags, and only the button that becomes checked writes its value back.
     */
    private void setting() {
        final Dialog settingDialog = new Dialog(getParentActivity(), R.style.AlertDialogStyle);
        settingDialog.setCanceledOnTouchOutside(false);
        View settingView = LayoutInflater.from(getParentActivity()).inflate(R.layout.dialog_wolfkill_setting, null);
        RadioButton rbMusicOn = (RadioButton) settingView.findViewById(R.id.rb_music_on);
        RadioButton rbMusicOff = (RadioButton) settingView.findViewById(R.id.rb_music_off);
        RadioButton rbSoundOn = (RadioButton) settingView.findViewById(R.id.rb_sound_on);
        RadioButton rbSoundOff = (RadioButton) settingView.findViewById(R.id.rb_sound_off);
        View btnDismiss = settingView.findViewById(R.id.btn_dismiss);
        TextView tvShowRules = (TextView) settingView.findViewById(R.id.tv_show_rules);
        if (SoundPlayer.instance(getContext()).getIsPlayMusic()) {
            rbMusicOn.setChecked(true);
        } else {
            rbMusicOff.setChecked(true);
        }
        if (SoundPlayer.instance(getContext()).getIsPlaySound()) {
            rbSoundOn.setChecked(true);
        } else {
            rbSoundOff.setChecked(true);
        }
        rbMusicOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SoundPlayer.instance(getContext()).setIsPlayMusic(true);
                }
            }
        });
        rbMusicOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Turning music off also stops the background track now playing; turning it on
                    // does not restart it, and playBgMusic starts a track at the next cue.
                    if (bgPlayer.isPlaying()) {
                        bgPlayer.stop();
                    }
                    SoundPlayer.instance(getContext()).setIsPlayMusic(false);
                }
            }
        });
        rbSoundOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SoundPlayer.instance(getContext()).setIsPlaySound(true);
                }
            }
        });
        rbSoundOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SoundPlayer.instance(getContext()).setIsPlaySound(false);
                }
            }
        });
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingDialog.dismiss();
            }
        });
        // Opening the rules closes the settings first, so only one dialog is shown at a time.
        tvShowRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingDialog.dismiss();
                showRulesDialog();
            }
        });
        settingDialog.setContentView(settingView);
        settingDialog.show();
    }

    /**
     * Shows the rules from a bundled asset page in a WebView with JavaScript turned on, hiding the
     * option row the same layout uses elsewhere.
     */
    private void showRulesDialog() {
        final Dialog showRulesDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        showRulesDialog.setCanceledOnTouchOutside(false);
        final View showRulesView = LayoutInflater.from(getContext()).inflate(R.layout.pop_play_guide_layout, null);
        WebView webView = (WebView) showRulesView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        LinearLayout linearLayout = (LinearLayout) showRulesView.findViewById(R.id.layout_option);
        ImageView imgBackGround = (ImageView) showRulesView.findViewById(R.id.img_background);
        Button btnBack = (Button) showRulesView.findViewById(R.id.btn_back);
        linearLayout.setVisibility(View.GONE);
        imgBackGround.setImageResource(R.mipmap.werewolf_kill_happy_rule_1);
        webView.loadUrl("file:///android_asset/happy.html");
        btnBack.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.werewolf_kill_return));
        webView.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesDialog.dismiss();
            }
        });
        showRulesDialog.setContentView(showRulesView);
        showRulesDialog.show();
    }

    private void inviate(String uid) {
    }

    /**
     * Keeps the screen on while in the room, asks for the mic, and binds the TCP service with
     * auto-create so the socket service outlives any single client until onDestroy unbinds it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        getParentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkAudioPermission();
        Intent serviceIntent = new Intent(getParentActivity(), TcpService.class);
        serviceConnection = new TcpServiceConnection(this);
        getParentActivity().bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    ServiceConnection serviceConnection;

    TcpService tcpService;

    @Override
    public void onEventMainThread(Message e) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_wolf_kill_room;
    }

    RoomPresenter presenter;


    /**
     * Filters incoming chat: a uid list of just "-1" is public, and any other list is shown only
     * if it holds the local uid. After the batch, the chat scrolls to the newest item.
     */
    @Override
    public void OnMessageReceived(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {


            // Assumes every chat message carries a uidList extension; sendMessage always attaches
            // one.
            List<String> uidList = (List<String>) message.getRemoteExtension().get("uidList");
            if (uidList.size() == 1 && uidList.get(0).equals("-1")) {
                chatAdapter.addMessage(message);
            } else {
                // There is no break, so a list naming the local uid twice adds the message twice.
                for (String uid : uidList) {
                    if (uid.equals("" + self.getUid())) {
                        chatAdapter.addMessage(message);
                    }
                }
            }
        }
        if (rvChat != null && chatAdapter.getItemCount() > 0) {
            rvChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void OnMessageSend(ChatRoomMessage imMessage) {
        chatAdapter.addMessage(imMessage);
        rvChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }


    @Override
    public void onLeaveRoom() {
        // Clearing roomId makes getRoomId return an empty string from then on.
        roomId = "";
        if (getParentActivity() != null) getParentActivity().finish(); // the voice room's leave answer comes after onDestroy
    }

    /**
     * Six empty Player entries seed each seat list so all rows render before real players arrive.
     */
    private ArrayList<Player> initPlayer() {
        ArrayList<Player> players = new ArrayList<Player>();
        for (int i = 0; i < 6; i++) {
            players.add(new Player());
        }
        return players;
    }

    /**
     * Builds the whole room UI once (guarded by leftAdapter being null): seat adapters, the
     * push-to-talk button, the player list parsed from the entry JSON, the local player, the chat
     * list and the host/ready button.
     */
    @Override
    public void initView() {
        if (leftAdapter == null) {
            // The number before the listener is the first seat each adapter shows: 1 on the left
            // and 7 on the right, matching getAdapter's split at seat 6.
            rightAdapter = new WolfKillPlayerAdapter(getParentActivity(), getParentActivity(), this, initPlayer(), 7, this, roomId, tcpService);
            leftAdapter = new WolfKillPlayerAdapter(getParentActivity(), getParentActivity(), this, initPlayer(), 1, this, roomId, tcpService);
            leftAdapter.notifyDataSetChanged();
            leftAdapter.notifyDataSetChanged();

            // Each adapter reports its players through this callback; whichever side reports first
            // also installs a callback on the other side. The host-and-self scan is the same in
            // all four callbacks.
            leftAdapter.setPlayersData(new WolfKillPlayerAdapter.PlayersData() {
                @Override
                public void mPlayData(ArrayList<Player> players) {
                    for (int i = 0; i < players.size(); i++) {
                        if (players.get(i).getIsMain() == 1 && players.get(i).isSelf()) {
                            SelfMain = true;

                            leftAdapter.SelfMain(SelfMain);
                            rightAdapter.SelfMain(SelfMain);
                            Log.i("我在左面", "我是房主");

                        }
                    }
                    rightAdapter.setPlayersData(new WolfKillPlayerAdapter.PlayersData() {
                        @Override
                        public void mPlayData(ArrayList<Player> players) {
                            for (int i = 0; i < players.size(); i++) {
                                if (players.get(i).getIsMain() == 1 && players.get(i).isSelf()) {
                                    SelfMain = true;

                                    leftAdapter.SelfMain(SelfMain);
                                    rightAdapter.SelfMain(SelfMain);
                                    Log.i("我在左面", "我是房主");

                                }
                            }
                        }
                    });
                }
            });

            rightAdapter.setPlayersData(new WolfKillPlayerAdapter.PlayersData() {
                @Override
                public void mPlayData(ArrayList<Player> OnPlayers) {

                    for (int i = 0; i < OnPlayers.size(); i++) {
                        if (OnPlayers.get(i).getIsMain() == 1 && OnPlayers.get(i).isSelf()) {
                            SelfMain = true;

                            leftAdapter.SelfMain(SelfMain);
                            rightAdapter.SelfMain(SelfMain);
                            Log.i("我在右面", "我是房主");
                        }
                    }
                    leftAdapter.setPlayersData(new WolfKillPlayerAdapter.PlayersData() {
                        @Override
                        public void mPlayData(ArrayList<Player> OnPlayers) {
                            for (int i = 0; i < OnPlayers.size(); i++) {
                                if (OnPlayers.get(i).getIsMain() == 1 && OnPlayers.get(i).isSelf()) {
                                    SelfMain = true;

                                    leftAdapter.SelfMain(SelfMain);
                                    rightAdapter.SelfMain(SelfMain);
                                    Log.i("我在右面", "我是房主");
                                }
                            }
                        }
                    });
                }
            });

            rvLeft.setLayoutManager(new LinearLayoutManager(getParentActivity(), LinearLayoutManager.VERTICAL, false));
            rvRight.setLayoutManager(new LinearLayoutManager(getParentActivity(), LinearLayoutManager.VERTICAL, false));

            rvLeft.setAdapter(leftAdapter);
            rvRight.setAdapter(rightAdapter);

            //语音按钮
            imgSpeak.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        AVChatManager.getInstance().muteLocalAudio(true);
                        Log.e("huatong", "手抬起化通关");
                        presenter.endTalk();
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        AVChatManager.getInstance().muteLocalAudio(false);
                        if (isStart) {
                            presenter.startSpeak(speakType);
                        }
                        presenter.startTalk();
                        Log.e("huatong", "手按下化通开");
                    }
                    return false;
                }
            });

            // A fresh entry carries Player objects ready to use; a re-entry carries string fields
            // that are parsed into new Player objects, and its death and police flags are rebuilt
            // from numbers.
            if (!isReEnter) {
                EnterRoomDetail.RoomDetailResult enterRoomDetail = gson.fromJson(enterJson, EnterRoomDetail.RoomDetailResult.class);

                roomId = Integer.toString(enterRoomDetail.getData().getRoomId());

                players = enterRoomDetail.getData().getList();

            } else {
                EnterRoomDetail.ReEnterRoomResult reEnterRoomDetail = gson.fromJson(enterJson, EnterRoomDetail.ReEnterRoomResult.class);
                roomId = Integer.toString(reEnterRoomDetail.getData().getRoomId());
                List<EnterRoomDetail.ReEnterPlayer> ps = reEnterRoomDetail.getData().getList();
                for (EnterRoomDetail.ReEnterPlayer p : ps) {
                    Player player = new Player();
                    player.setSeat(Integer.parseInt(p.getSeat()));
                    player.setIsSpeak(p.getIsSpeak());
                    player.setAvatar(p.getAvatar());
                    player.setUid(Integer.parseInt(p.getUid()));
                    player.setNickname(p.getNickname());
                    player.setIsMain(p.getIsMain());
                    player.setDeath(Integer.parseInt(p.getIsdie()));
                    player.setRoleId(p.getRoleID());
                    player.setPolice(p.getIsPolice() == 1);

                    players.add(player);
                    // A player who rejoins already dead gets the send control disabled straight
                    // away.
                    if (player.getUid() == UserConfigManage.getInstance().getUserId() && player.getDeath() > 0) {
                        disableMessageSend();
                    }

                }
                showRoleCard();
            }

            // Speaking indicators are cleared on entry, so no seat shows as talking until a
            // room.userTalk event arrives.
            for (Player p : players) {
                p.setIsSpeak(0);
            }

            // Finds the local user by uid and makes that entry self. If the uid is missing, self
            // stays the default Player and selfSeat stays -1.
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getUid() == UserConfigManage.getInstance().getUserId()) {
                    self = players.get(i);
                    self.setSelf(true);
                    selfSeat = self.getSeat();
                    isHost = self.getIsMain();
                }
            }

            // Shows the role card only when a role is known, as on re-entry; a fresh room shows it
            // after room.allotRole.
            if (self.getRoleId() != -1) {
                setSelfImage(getImageResourceByRoldID(self.getRoleId()));
            }
            tvRoleCardPosition.setText("位置:" + self.getSeat());
            txtRoomNumber.setText(roomId + " 房间");
            updatePlayer();

            chatAdapter = new WolfGameChatAdapter(self.getAvatar());
            rvChat.setLayoutManager(new LinearLayoutManager(getParentActivity(), LinearLayoutManager.VERTICAL, false));
            rvChat.setAdapter(chatAdapter);


            if (isHost == 1) {
                txtCancel.setText("开始");
                txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_gray));
            } else {
                txtCancel.setText("取消");
                txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_green));
            }

            // During the sheriff campaign this button also abandons the campaign; in other phases
            // it only hides every seat's action buttons.
            tvGiveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftAdapter.hideAllAction();
                    rightAdapter.hideAllAction();
                    tvGiveUp.setVisibility(View.GONE);
                    if (isPollingPolice) {
                        isGiveUpPolice = true;
                        presenter.abstain();
                    }
                }
            });
        }
    }

    /**
     * Full-screen prompt asking whether to run for sheriff. It closes itself after 15 seconds, and
     * confirming joins the campaign and sets isPollingPolice.
     */
    private void showCampaignDialog() {
        View contentView = LayoutInflater.from(getParentActivity()).inflate(R.layout.dialog_campaign, null);
        final PopupWindow popupCampaign = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCampaign.dismiss();
                switch (view.getId()) {
                    case R.id.btn_confirm:
                        SoundPlayer.instance(getContext()).playSoundOnce(SoundPlayer.RingerTypeEnum.WOLFKILL_POLICE);
                        presenter.joinCampaign();
                        isPollingPolice = true;
                        break;
                    case R.id.btn_cancel:
                        popupCampaign.dismiss();
                        break;
                }
            }
        };
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        CountDownTimer countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {
                // The cast comes before the division; for example, 14999 ms becomes 14 s.
                int second = (int) l / 1000;
                btnCancel.setText("取消(" + second + "s)");
            }

            @Override
            public void onFinish() {
                popupCampaign.dismiss();
            }
        };
        countDownTimer.start();
        popupCampaign.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The host's start goes to the presenter only when the player list has at least three entries;
     * otherwise a toast is shown and nothing is sent.
     */
    private void start() {
        if (players.size() >= 3) {
            presenter.startGame();
        } else {
            ToastUtil.showToast("至少需要6名玩家才能开始");
        }
    }

    /**
     * Seats 7 and up are on the right list and all lower seats (including 0 and -1) on the left,
     * so callers with an invalid seat still get the left adapter.
     */
    final WolfKillPlayerAdapter getAdapter(int position) {
        if (position > 6) {
            return rightAdapter;
        } else {
            return leftAdapter;
        }
    }

    private void reconnect() {
    }

    //点击准备按钮
    private void getReady() {
        txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_green));
        if (isReady) {
            isReady = false;
            presenter.getReady(0);
            getAdapter(selfSeat).updateReadyStatus(selfSeat, 0);
            txtCancel.setText("准备");
        } else {
            isReady = true;
            presenter.getReady(1);
            getAdapter(selfSeat).updateReadyStatus(selfSeat, 1);
            txtCancel.setText("取消");
        }
    }

    /**
     * Runs once (guarded by gson being null). It reads the entry JSON and re-entry flag from the
     * activity intent, counts a re-entry as a game in progress, and registers one receiver for
     * every server action the dispatcher handles.
     */
    @Override
    public void initData() {
        if (gson == null) {
            gson = new Gson();
            Intent intent = getParentActivity().getIntent();
            enterJson = intent.getStringExtra("list");
            isReEnter = intent.getBooleanExtra("isReEnter", false);
            if (isReEnter) {
                isStart = true;
            }
            // An action missing from this filter never reaches parseJsonBaseOnAction, even when
            // the dispatcher has a case for it; a new server event needs an entry in both places.
            IntentFilter intentFilter = new IntentFilter("room.enter");
            intentFilter.addAction("room.quit");
            intentFilter.addAction("room.userQuit");
            intentFilter.addAction("room.roomMainQuit");
            intentFilter.addAction("room.roleNum");
            intentFilter.addAction("room.start");
            intentFilter.addAction("room.ready");
            intentFilter.addAction("room.allotRole");
            intentFilter.addAction("room.startGameNight");
            intentFilter.addAction("room.pollProphet");
            intentFilter.addAction("room.pollWolf");
            intentFilter.addAction("room.pollGuard");
            intentFilter.addAction("room.pollWitch");
            intentFilter.addAction("room.over");
            intentFilter.addAction("room.timeUpdata");
            intentFilter.addAction("room.timeUpdate");
            intentFilter.addAction("room.pollPolice");
            intentFilter.addAction("room.campaign");
            intentFilter.addAction("room.giveupCampaign");
            intentFilter.addAction("room.pollDaylist");
            intentFilter.addAction("room.userEnter");

            intentFilter.addAction("vote.wolfKill");
            intentFilter.addAction("vote.pollNotice");
            intentFilter.addAction("vote.pollPolice");
            intentFilter.addAction("vote.seeRole");
            intentFilter.addAction("vote.startGameDay");

            intentFilter.addAction("vote.tellResult");
            intentFilter.addAction("vote.decisionCampaign");
            intentFilter.addAction("room.pollMovePolice");
            intentFilter.addAction("speak.diespeak_skip");
            intentFilter.addAction("vote.overPoll");
            intentFilter.addAction("shop.buyRole");

            intentFilter.addAction("speak.campaign_skip");
            intentFilter.addAction("speak.speak_over");
            intentFilter.addAction("speak.speak_skip");
            intentFilter.addAction("room.pollHunter");
            intentFilter.addAction("game.change_time");
            intentFilter.addAction("finish.handle");
            intentFilter.addAction("vote.otherDieInfo");
            intentFilter.addAction("reconnection");
            intentFilter.addAction("room.reEnter");
            intentFilter.addAction("requit");
            intentFilter.addAction("connect");
            intentFilter.addAction("vote.GameDay");
            intentFilter.addAction("vote.hunterKill");
            intentFilter.addAction("room.userTalk");
            intentFilter.addAction("room.userDelTalk");
            intentFilter.addAction("vote.notseeRole");
            intentFilter.addAction("room.kickGamer");
            intentFilter.addAction("vote.policeBadge");
            intentFilter.addAction("room.activeEnter");
            intentFilter.addAction("room.pollSpeackorder");
            intentFilter.addAction("vote.notpoliceBadge");
            intentFilter.addAction("vote.notsaveRole");
            intentFilter.addAction("vote.notwolfKill");
            receiver = new TcpReceiver();
            // Only this app's own broadcasts reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParentActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getParentActivity().registerReceiver(receiver, intentFilter);
            }
        }
    }

    @Override
    public void initClick() {
    }

    /**
     * The seat-action callbacks below each send the target seat with a fixed vote type for the
     * role. Those that clear the buttons first stop a second pick; kill and check keep the buttons
     * for another choice.
     */
    @Override
    public void voting(int seat) {
        hideAllAction();
        presenter.vote(1, seat);
    }

    @Override
    public void kill(int seat) {
        presenter.vote(11, seat);
    }

    @Override
    public void poisoning(int seat) {
        hideAllAction();
        presenter.vote(15, seat);
    }

    @Override
    public void save(int seat) {
        hideAllAction();
        presenter.vote(14, seat);
    }

    @Override
    public void guard(int seat) {
        hideAllAction();
        presenter.vote(13, seat);
    }

    @Override
    public void check(int seat) {
        presenter.vote(12, seat);
    }

    /**
     * Both sheriff-related picks also hide the give-up countdown, because choosing a seat replaces
     * giving up.
     */
    @Override
    public void voteForPolice(int seat) {
        dismissGiveUpPollTimer();
        presenter.vote(20, seat);
    }

    @Override
    public void transferPolice(int seat) {
        dismissGiveUpPollTimer();
        presenter.policeBadge(seat);
    }

    /**
     * The hunter's shot plays its sound before sending, then clears the action buttons.
     */
    @Override
    public void shoot(int seat) {
        SoundPlayer.instance(getContext()).playSoundOnce(SoundPlayer.RingerTypeEnum.WOLFKILL_SHOOT);
        presenter.vote(17, seat);
        hideAllAction();
    }

    @Override
    public void onHeadClick(int position) {

    }

    /**
     * Ends the local speaking turn in the UI: chat input greyed and unclickable, mic hidden and
     * muted, and skip/abandon hidden.
     */
    final void muteText() {
        editSend.setClickable(false);
        editSend.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.border_input_disable_wolf));
        imgSpeak.setVisibility(View.GONE);
        AVChatManager.getInstance().muteLocalAudio(true);
        txtSkip.setVisibility(View.GONE);
        txtAbandon.setVisibility(View.GONE);
    }

    /**
     * Opposite of muteText for a speech turn. It does not unmute the mic; the push-to-talk button
     * does that on each press.
     */
    private void resumeFromMute() {
        editSend.setClickable(true);
        editSend.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.border_input_wolf));
        imgSpeak.setVisibility(View.VISIBLE);
        llRoleCard.setVisibility(View.GONE);
        txtSkip.setVisibility(View.VISIBLE);
    }

    Unbinder unbinder;

    /**
     * Binds the ButterKnife views onto the view built by the base class; onDestroyView unbinds
     * them, and after that the bound fields are null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Each broadcast carries one JSON message in its "data" extra. It is parsed once as SocketData
     * only to read the action, then again inside the dispatcher into the bean type for that
     * action.
     */
    private class TcpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("data");
            SocketData jsonContainer = gson.fromJson(json, SocketData.class);
            parseJsonBaseOnAction(jsonContainer.getAction(), json);
        }
    }

    /**
     * Which kind of speech is in progress (1 normal, 2 campaign, 3 last words); skipMac and the
     * mic button send it with speech requests.
     */
    private int speakType;

    /**
     * Central state machine. Each server action parses its own bean, updates the shared fields and
     * tells the seat adapters what to show; there is no default case, so unknown actions are
     * ignored.
     */
    private void parseJsonBaseOnAction(String action, String json) {
        switch (action) {
            case "room.kickGamer":
                getParentActivity().finish();
                ToastUtil.showToast("您已被房主移除房间");
                break;
            case "room.userQuit":
                UserQuiteChangeInfo userQuiteChangeInfo = gson.fromJson(json, UserQuiteChangeInfo.class);
                int positionUser = userQuiteChangeInfo.getData().getSeat();
                userQuiteRoom(positionUser);
                // The loop stops after the first match, because removing from a list during a
                // for-each and then going on would throw a ConcurrentModificationException.
                for (Player player : players) {
                    if (player.getSeat() == userQuiteChangeInfo.getData().getSeat()) {
                        players.remove(player);
                        Log.i("踢人", "用户小窗口关闭");
                        break;
                    }
                }

                // The host's start button turns red at six or more players and gray below; the
                // same rule is repeated for each membership change.
                if (isHost == 1) {
                    txtCancel.setText("开始");
                    if (players.size() >= 6) {
                        txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_red));
                    } else {
                        txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_gray));
                    }
                }
                break;
            case "room.activeEnter":
                EnterRoomDetail.RoomDetailResult enterRoomDetailre = gson.fromJson(json, EnterRoomDetail.RoomDetailResult.class);
                // An active enter replaces the whole local list with the server's, unlike
                // room.enter, which merges by seat.
                players.clear();
                players.addAll(enterRoomDetailre.getData().getList());
                updatePlayer();

                if (isHost == 1) {
                    txtCancel.setText("开始");
                    if (players.size() >= 6) {
                        txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_red));
                    } else {
                        txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_gray));
                    }
                }
                break;
            case "room.userEnter":
            case "room.enter":
                EnterRoomDetail.RoomDetailResult enterRoomDetail = gson.fromJson(json, EnterRoomDetail.RoomDetailResult.class);
                for (Player player : enterRoomDetail.getData().getList()) {
                    player.setIsSpeak(0);
                }

                // Merges by seat: any local player in the incoming player's seat is removed before
                // the new one is appended, so a seat taken again shows only its new occupant.
                for (Player player : enterRoomDetail.getData().getList()) {
                    int seat = player.getSeat();
                    for (int i = 0; i < players.size(); i++) {
                        Player mPlayer = players.get(i);
                        if (mPlayer.getSeat() == seat) {
                            players.remove(mPlayer);
                        }
                    }
                    players.add(player);
                }
                updatePlayer();
                if (isHost == 1) {
                    txtCancel.setText("开始");
                    if (players.size() >= 6) {
                        txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_red));
                    } else {
                        txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_gray));
                    }
                }
                break;
            case "room.roomMainQuit":
                HouseOwnerChangeInfo houseOwnerChangeInfo = gson.fromJson(json, HouseOwnerChangeInfo.class);
                int positionMaster = houseOwnerChangeInfo.getData().getSeat();
                refreshRoomMainQuit(positionMaster);
                break;
            case "vote.notseeRole":
                leftAdapter.hideAllAction();
                rightAdapter.hideAllAction();
                break;
            case "vote.notwolfKill":
                leftAdapter.hideAllAction();
                rightAdapter.hideAllAction();
                break;
            case "room.ready":
                RoomReadyInfo roomReadyInfo = gson.fromJson(json, RoomReadyInfo.class);
                refreshReadyInfo(roomReadyInfo);
                break;
            // The game counts as started and the chat, roles and ready badges are cleared before
            // the result code is checked. With code 200 the role shop opens; any other code only
            // shows the server message, and only to the host.
            case "room.start":
                isStart = true;
                chatAdapter.cleanMessage();
                leftAdapter.initRoleId();
                rightAdapter.initRoleId();
                leftAdapter.initReady();
                rightAdapter.initReady();
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                txtIntruction.setText("游戏开始");

                SocketData socketData = gson.fromJson(json, SocketData.class);
                if (socketData.getCode() == 200) {
                    StartInfo startInfo = gson.fromJson(json, StartInfo.class);
                    refreshRoomStart(startInfo);
                } else {
                    if (isHost == 1) {
                        ToastUtil.showToast(socketData.getMsg());
                    }
                }
                break;
            case "room.allotRole":
                txtIntruction.setText("开始分配角色");
                AllotRoleInfo allotRoleInfo = gson.fromJson(json, AllotRoleInfo.class);
                refreshAllotRole(allotRoleInfo);
                txtInviate.setVisibility(View.GONE);
                txtCancel.setVisibility(View.GONE);
                break;
            // Each night switches to the night background and clears leftover actions; nightStart
            // then chooses music and chat rights from the day number.
            case "room.startGameNight":
                txtIntruction.setText("天黑了");
                layoutMain.setBackgroundResource(R.mipmap.werewolf_kill_game_background_2);
                hideAllAction();
                NightStart nightStart = gson.fromJson(json, NightStart.class);
                int dayNight = nightStart.getData().getDays();
                nightStart(dayNight);
                txtInviate.setVisibility(View.GONE);
                txtCancel.setVisibility(View.GONE);
                break;
            case "vote.overPoll":
                WolfKillResult pollResult = gson.fromJson(json, WolfKillResult.class);
                int seat = pollResult.getData().getSeat();
                getAdapter(seat).showDeath(seat, 1);
                hideAllAction();
                break;
            case "speak.speak_skip":
                speakType = 1;
                txtIntruction.setText("开始发言");
                leftAdapter.hideAllAction();
                rightAdapter.hideAllAction();
                WhoCanSpeak speakerList = gson.fromJson(json, WhoCanSpeak.class);
                whoCanSpeak(speakerList);
                break;
            // Purchase outcome by code: 200 success, 602 failure and 603 not enough coins; other
            // codes show no toast.
            case "shop.buyRole":
                txtIntruction.setText("抢购角色");
                SocketData socketData1 = gson.fromJson(json, SocketData.class);
                if (socketData1.getCode() == 200) {
                    ToastUtil.showToast("抢购角色成功");
                } else if (socketData1.getCode() == 602) {
                    ToastUtil.showToast("抢购角色失败");
                } else if (socketData1.getCode() == 603) {
                    ToastUtil.showToast("抢购角色失败,U币不足");
                }
                break;
            // Only the first morning passes true, which opens the sheriff-campaign prompt.
            case "vote.startGameDay":
                txtIntruction.setText("第一天早上");
                dayStart(1, true);
                break;
            case "vote.GameDay":
                layoutMain.setBackgroundResource(R.mipmap.werewolf_kill_game_background_1);
                txtIntruction.setText("早上");
                GameDayResult dayResult = gson.fromJson(json, GameDayResult.class);
                int day = dayResult.getData().getDays();
                dayStart(day, false);

                break;
            case "vote.pollNotice":
                WolfVotePositionFeedback wolfVotePositionFeedback = gson.fromJson(json, WolfVotePositionFeedback.class);
                wolfVoteFeedback(wolfVotePositionFeedback);
                break;
            case "vote.wolfKill":
                WolfKillResult wolfKillResult = gson.fromJson(json, WolfKillResult.class);
                hideAllAction();
                showWolfKillResult(wolfKillResult);
                break;
            case "vote.seeRole":

                CheckerResult checkerResult = gson.fromJson(json, CheckerResult.class);
                hideAllAction();
                checkerActionFeedback(checkerResult);
                break;
            case "room.pollGuard":
                txtIntruction.setText("请选择你想保护的人");
                currentAction = 1;
                whoCanVoteByRole(json);
                break;
            case "room.pollHunter":
                currentAction = 7;
                whoCanVoteByRole(json);
                break;
            case "room.pollProphet":
                txtIntruction.setText("预言家请选择查看对象");
                currentAction = 3;
                whoCanVoteByRole(json);
                break;
            // Wolves get their own timer and kill list rather than whoCanVoteByRole, because
            // WhoCanBeKill has its own bean shape.
            case "room.pollWolf":
                txtIntruction.setText("狼人请选择目标");
                currentAction = 2;
                showEnsureTimer();
                WhoCanBeKill whoCanBeKill = gson.fromJson(json, WhoCanBeKill.class);
                List<WhoCanBeKill.Data> killerList = whoCanBeKill.getData();
                displayWhoCanBeKill(killerList, 2);
                break;
            case "room.pollWitch":
                txtIntruction.setText("女巫请选择目标");
                currentAction = 4;
                whoCanVoteByRole(json);
                break;
            case "room.pollPolice":
                currentAction = 6;
                txtIntruction.setText("开始竞选警长");
                showRoleCard();
                playBgMusic("wolf_vote.mp3");
                displayWhoCanBePolice(json);
                break;
            case "room.campaign":
                ReadyToCampaignResult campaignResult = gson.fromJson(json, ReadyToCampaignResult.class);
                showReadyToCampaignResult(campaignResult);
                break;
            case "speak.campaign_skip":
                speakType = 2;
                CampaignsSkip campaignsSkip = gson.fromJson(json, CampaignsSkip.class);
                startElectionSpeak(campaignsSkip);
                break;
            // Stops the campaign music and removes the campaign marker from the seat that gave up;
            // if that seat is the local player's, the abandon button also goes.
            case "room.giveupCampaign":
                bgPlayer.stop();
                SeatResult giveupCampaignResult = gson.fromJson(json, SeatResult.class);
                int giveupSeat = giveupCampaignResult.getData().getSeat();
                getAdapter(giveupSeat).hideIsElecting(giveupSeat);
                if (giveupSeat == selfSeat) {
                    txtAbandon.setVisibility(View.GONE);
                }
                break;
            case "vote.tellResult":
                if (bgPlayer.isPlaying()) {
                    bgPlayer.stop();
                }
                TellResult tellResult = gson.fromJson(json, TellResult.class);
                processResult(tellResult);
                break;
            // A day vote suspends any speech countdown still running before the vote targets are
            // shown.
            case "room.pollDaylist":
                playBgMusic("wolf_vote.mp3");
                if (voiceCountThread != null) {
                    voiceCountThread.suspendCount();
                }
                currentAction = 0;
                whoCanVoteByRole(json);
                break;
            case "vote.pollPolice":
                hideAllAction();
                break;
            // Only hunter and idiot reveals get a special death display; any other role here just
            // clears the action buttons.
            case "vote.otherDieInfo":
                leftAdapter.hideAllAction();
                rightAdapter.hideAllAction();
                HunterDieBean hunterDieBean = gson.fromJson(json, HunterDieBean.class);
                if (hunterDieBean.getData().getRole() == Identity.HUNTER) {
                    showHunterDie(hunterDieBean.getData().getSeat());
                } else if (hunterDieBean.getData().getRole() == Identity.IDIOT) {
                    showIdiotDie(hunterDieBean.getData().getSeat());
                }
                break;
            // Ends the campaign: it clears campaign markers and controls, then, when the seat is
            // not 0, shows the badge and tells the local player if they won.
            case "vote.decisionCampaign":
                bgPlayer.stop();
                isPollingPolice = false;
                SeatResult seatResultPolice = gson.fromJson(json, SeatResult.class);
                int policeSeat = seatResultPolice.getData().getSeat();
                txtAbandon.setVisibility(View.GONE);
                layoutCountDown.setVisibility(View.GONE);
                leftAdapter.removeAllElection();
                rightAdapter.removeAllElection();
                hideAllAction();
                if (policeSeat != 0) {
                    if (policeSeat == selfSeat) {
                        showCampaignSuccess();
                    }
                    getAdapter(policeSeat).showBadge(policeSeat, true);
                }
                break;
            // A server time change resets the top countdown and, when someone is speaking,
            // restarts that seat's countdown with the same length.
            case "game.change_time":
                ChangeTimeResult changeTimeResult = gson.fromJson(json, ChangeTimeResult.class);
                updateTime(changeTimeResult.getData());
                txtIntruction.setText(changeTimeResult.getMsg());
                if (speakingSeat != 0) {
                    getAdapter(speakingSeat).showCountdown(speakingSeat, changeTimeResult.getData(), true);
                    initMainTimer(speakingSeat, changeTimeResult.getData());
                }
                break;
            case "vote.policeBadge":
                MyPoliceBadge myPoliceBadge = gson.fromJson(json, MyPoliceBadge.class);
                leftAdapter.hideCountDownAll();
                rightAdapter.hideCountDownAll();
                getAdapter(myPoliceBadge.getData().getSeat()).showBadge(myPoliceBadge.getData().getSeat(), false);
                // The new holder's seat arrives as a string in the poll field and is parsed to
                // int, so a non-numeric value throws NumberFormatException.
                getAdapter(Integer.parseInt(myPoliceBadge.getData().getPoll())).showBadge(Integer.parseInt(myPoliceBadge.getData().getPoll()), true);
                break;
            // After the last speech the local controls are muted and the campaign flags and
            // speakingSeat are reset, so the next round starts clean.
            case "speak.speak_over":
                muteText();
                tvGiveUp.setVisibility(View.GONE);
                isPollingPolice = false;
                isGiveUpPolice = false;
                speakingSeat = 0;
                leftAdapter.hideCountDownAll();
                rightAdapter.hideCountDownAll();
                break;
            case "room.pollMovePolice":
                currentAction = 5;
                isPollingPolice = false;
                txtIntruction.setText("移交警徽");
                showRoleCard();
                showGiveUpMovePolice();
                whoCanVoteByRole(json);
                break;
            case "speak.diespeak_skip":
                speakType = 3;
                txtIntruction.setText("开始发言");
                leftAdapter.hideAllAction();
                rightAdapter.hideAllAction();
                if (bgPlayer.isPlaying()) {
                    bgPlayer.stop();
                }
                WhoCanSpeak speakerList2 = gson.fromJson(json, WhoCanSpeak.class);
                whoCanSpeak(speakerList2);
                break;
            case "room.roleNum":
                SocketData roleNum = gson.fromJson(json, SocketData.class);
                roleInfoDisplay(roleNum.getMsg());
                break;
            case "room.timeUpdata":
                SpeakTimeUpdate speakTimeUpdate = gson.fromJson(json, SpeakTimeUpdate.class);
                updateSpeakerTime(speakTimeUpdate.getData().getTime());
                break;
            // The socket has reconnected: it asks the server to rejoin the room named in the
            // message, and the answer comes back as room.reEnter.
            case "reconnection":
                ReconnectBean reconnectBean = gson.fromJson(json, ReconnectBean.class);
                sendReconnectRequest(reconnectBean.getData().getRoomid());
                break;
            //重连后刷新房间内玩家信息
            case "room.reEnter":
                isStart = true;
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                ReconnectInfoBean reconnectInfoBean = gson.fromJson(json, ReconnectInfoBean.class);
                RefreshUserInfoOnReconnect(reconnectInfoBean);
                break;
            case "requit":
                presenter.leaveRoom();
                break;
            // A fresh socket connection logs in again before any room traffic.
            case "connect":
                SocketClient.getInstance().login();
                break;
            // The hunter's target choice is shown with the same vote-arrow display the wolves use.
            case "vote.hunterKill":
                WolfVotePositionFeedback hunterFeedback = gson.fromJson(json, WolfVotePositionFeedback.class);
                wolfVoteFeedback(hunterFeedback);
                break;
            case "room.userTalk":
                TalkBean talkBean = gson.fromJson(json, TalkBean.class);
                getAdapter(talkBean.getData().getSeat()).startTalk(talkBean.getData().getSeat());
                break;
            case "room.userDelTalk":
                TalkBean talkBean2 = gson.fromJson(json, TalkBean.class);
                getAdapter(talkBean2.getData().getSeat()).endTalk(talkBean2.getData().getSeat());
                break;
            // Clears the action buttons only for a guard, because only the guard's protect choice
            // is cancelled here.
            case "vote.notsaveRole":
                if (self.getRoleId() == Identity.GUARD) {
                    leftAdapter.hideAllAction();
                    rightAdapter.hideAllAction();
                }
                break;
            case "room.pollSpeackorder":
                showPollSpeakDialog();
                break;
            case "vote.notpoliceBadge":
                if (tvGiveUp.getVisibility() == View.VISIBLE) {
                    tvGiveUp.setVisibility(View.GONE);
                }
                leftAdapter.destroyBadge();
                rightAdapter.destroyBadge();
                leftAdapter.hideAllAction();
                rightAdapter.hideAllAction();
                break;

        }
    }

    /**
     * Lets the sheriff choose the speaking direction. The two sides send different order codes,
     * and the dialog closes itself after 10 seconds if there is no choice.
     */
    private void showPollSpeakDialog() {
        final Dialog pollSpeakDialog = new Dialog(getParentActivity(), R.style.AlertDialogStyle);
        pollSpeakDialog.setCanceledOnTouchOutside(false);
        final View pollSpeakView = LayoutInflater.from(getParentActivity()).inflate(R.layout.dialog_poll_speak_order, null);
        TextView tvSpeakLeft = (TextView) pollSpeakView.findViewById(R.id.tv_speak_left);
        final TextView tvSpeakRight = (TextView) pollSpeakView.findViewById(R.id.tv_speak_right);
        tvSpeakLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pollSpeakOrder(23);
                pollSpeakDialog.dismiss();
            }
        });
        tvSpeakRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pollSpeakOrder(22);
                pollSpeakDialog.dismiss();
            }
        });
        pollSpeakDialog.setContentView(pollSpeakView);
        pollSpeakDialog.show();
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                if (tvSpeakRight != null) {
                    tvSpeakRight.setText("警右(" + second + "s)");
                }
            }

            @Override
            public void onFinish() {
                pollSpeakDialog.dismiss();
            }
        }.start();
    }

    //startTime=30
    private void showEnsureTimer() {

        tvGiveUp.setVisibility(View.VISIBLE);
        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                // Null checks guard ticks that arrive after onDestroyView has unbound the views.
                if (tvGiveUp != null) {
                    tvGiveUp.setText("确定(" + second + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (tvGiveUp != null) {
                    tvGiveUp.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Gives the sheriff 15 seconds to tear up the badge instead of passing it, using the same
     * give-up button.
     */
    private void showGiveUpMovePolice() {
        tvGiveUp.setVisibility(View.VISIBLE);
        new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                if (tvGiveUp != null) {
                    tvGiveUp.setText("撕掉(" + second + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (tvGiveUp != null) {
                    tvGiveUp.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Turns a poll event's JSON into the list of eligible seats and shows them with the action
     * chosen just before by the caller through currentAction.
     */
    private void whoCanVoteByRole(String json) {
        WhoCanBeVote whoCanBeVote = gson.fromJson(json, WhoCanBeVote.class);
        List<WhoCanBeVote.Data> voteList = whoCanBeVote.getData();
        leftAdapter.setAction(currentAction);
        rightAdapter.setAction(currentAction);
        displayWhoCanBeVote(voteList);
    }

    /**
     * A non-zero gamOver ends the game: timers stopped, result popup and win/lose sound shown,
     * chat re-enabled, and non-hosts set back to not ready. A zero value only applies the deaths
     * in the list.
     */
    private void processResult(TellResult tellResult) {

        if (tellResult.getData().getGamOver() > 0) {
            if (voiceCountThread != null) {
                voiceCountThread.suspendCount();
            }
            hideAllAction();
            isStart = false;
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
            showFinishPop(tellResult.getData(), tellResult.getData().getGamOver());
            showFinishSound(tellResult.getData().getGamOver());
            txtSend.setVisibility(View.VISIBLE);
            txtSend.setClickable(true);
            txtSend.setTextColor(Color.rgb(255, 255, 255));
            tvSend.setVisibility(View.GONE);
            if (isHost != 1) {
                isReady = false;
                getAdapter(selfSeat).updateReadyStatus(selfSeat, 0);
                txtCancel.setText("准备");
                txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_green));
            }
        } else {
            showDeath(tellResult.getData().getList());
        }
    }

    /**
     * The wolves won when result is 2. XOR gives false (a win sound) when the team and the
     * player's side agree: result 2 with a wolf gives false ^ false, a win; result 1 with a wolf
     * gives true ^ true... no, true ^ false is true, a loss.
     */
    private void showFinishSound(int result) {
        boolean good = result != 2;
        if (good ^ self.getRoleId() != Identity.WOLF) {
            SoundPlayer.instance(getContext()).playSoundOnce(SoundPlayer.RingerTypeEnum.WOLFKILL_LOSE);
        } else {
            SoundPlayer.instance(getContext()).playSoundOnce(SoundPlayer.RingerTypeEnum.WOLFKILL_WIN);
        }
    }

    private void sendReconnectRequest(int roomId) {
        presenter.requestReconnect(roomId);
    }

    /**
     * Copies fresh state into existing seats only; a seat present on the server but missing from
     * the local list is not added.
     */
    private void RefreshUserInfoOnReconnect(ReconnectInfoBean reconnectInfoBean) {
        for (ReconnectInfoBean.UserInfo userInfo : reconnectInfoBean.getData().getList()) {
            for (Player p : players) {
                if (p.getSeat() == userInfo.getSeat()) {
                    p.setIsSpeak(userInfo.getIsSpeak());
                    p.setAvatar(userInfo.getAvatar());
                    p.setUid(userInfo.getUid());
                    p.setNickname(userInfo.getNickname());
                    p.setIsMain(userInfo.getIsMain());
                    p.setDeath(userInfo.getIsdie());
                    p.setRoleId(userInfo.getRoleID());
                    p.setPolice(userInfo.getIsPolice() == 1);
                }
            }
        }
        updatePlayer();
    }

    /**
     * Changes the running speech countdown's total when the server adjusts the time; with no
     * active countdown nothing happens.
     */
    private void updateSpeakerTime(int timeLast) {
        if (voiceCountThread != null) {
            voiceCountThread.setTotalTime(timeLast);
        }
    }

    /**
     * The hunter and idiot reveals use the adapter's own death style; when it is the local player,
     * the send button is disabled the same way as disableMessageSend.
     */
    private void showHunterDie(int seat) {
        getAdapter(seat).showHunterDeath(seat);
        if (seat == selfSeat) {
            txtSend.setVisibility(View.VISIBLE);
            txtSend.setClickable(false);
            txtSend.setTextColor(Color.rgb(43, 60, 101));
            tvSend.setVisibility(View.VISIBLE);
        }
    }

    private void showIdiotDie(int seat) {
        getAdapter(seat).showIdiotDeath(seat);
        if (seat == selfSeat) {
            txtSend.setVisibility(View.VISIBLE);
            txtSend.setClickable(false);
            txtSend.setTextColor(Color.rgb(43, 60, 101));
            tvSend.setVisibility(View.VISIBLE);
        }
    }

    public void dismissGiveUpPollTimer() {
        tvGiveUp.setVisibility(View.GONE);
    }

    /**
     * Marks every dead entry and plays the death sound at most once per batch, and only if some
     * seat was alive before. For example, two deaths with one already shown as dead still play it
     * once.
     */
    private void showDeath(ArrayList<TellResult.TellData> data) {
        boolean hasNewDeath = false;
        for (int i = 0; i < data.size(); i++) {
            final TellResult.TellData tellData = data.get(i);
            if (tellData.getIsdie() > 0) {
                // The check must run before showDeath updates the adapter item, or every death
                // would look old.
                if (getAdapter(tellData.getSeat()).getItem(tellData.getSeat()).getDeath() == 0) {
                    hasNewDeath = true;
                }

                if (tellData.getSeat() == selfSeat) {
                    txtSend.setVisibility(View.VISIBLE);
                    txtSend.setClickable(false);
                    txtSend.setTextColor(Color.rgb(43, 60, 101));
                    tvSend.setVisibility(View.VISIBLE);
                }

                getAdapter(tellData.getSeat()).showDeath(tellData.getSeat(), tellData.getIsdie());
            }
        }
        if (hasNewDeath) {
            SoundPlayer.instance(getParentActivity()).playSoundOnce(SoundPlayer.RingerTypeEnum.WOLFKILL_DEATH);
        }
    }

    /**
     * Full-screen sheriff-win notice that closes on OK or by itself after 10 seconds.
     */
    private void showCampaignSuccess() {
        View contentView = LayoutInflater.from(getParentActivity()).inflate(R.layout.popup_campain_success, null);
        final PopupWindow poCamp = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        final Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        final CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                int second = (int) (l / 1000);
                btnOk.setText("确认（" + second + "）");
            }

            @Override
            public void onFinish() {
                poCamp.dismiss();
            }
        };
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poCamp.dismiss();
            }
        });
        poCamp.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
        countDownTimer.start();
    }

    /**
     * Shows the prophet's check for a seat: an identity of 1 is labelled good and any other value
     * wolf, with the seat's avatar. It closes on OK or after 10 seconds.
     */
    private void showCheckerResult(int seat, int identity, String avatar) {
        View contentView = LayoutInflater.from(getParentActivity()).inflate(R.layout.popup_checker, null);
        PopupWindow popup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        TextView txtSeat = (TextView) contentView.findViewById(R.id.txt_seat);
        txtSeat.setText(seat + "号");
        TextView txtIdentity = (TextView) contentView.findViewById(R.id.txt_identity);
        if (identity == 1) {
            txtIdentity.setText("好人");
        } else {
            txtIdentity.setText("狼人");
        }
        SimpleDraweeView imgAvatar = (SimpleDraweeView) contentView.findViewById(R.id.img_avatar);
        imgAvatar.setImageURI(avatar);

        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        final CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                int second = (int) (l / 1000);
                btnOk.setText("确认（" + second + ")");
            }

            @Override
            public void onFinish() {
                popup.dismiss();
            }
        };
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        countDownTimer.start();
        popup.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Returns the room to the lobby layout after a game. The getView check skips everything if the
     * view is gone, since it can be called from a timer after destruction.
     */
    private void resetRoom() {
        if (getView() != null) {
            refreshRoomState();
            currentAction = -1;
            layoutCountDown.setVisibility(View.GONE);
            txtIntruction.setText("游戏准备中");
            txtDay.setText("准备中");
            txtInviate.setVisibility(View.VISIBLE);
            llRoleCard.setVisibility(View.GONE);
            imgSpeak.setVisibility(View.VISIBLE);
            txtInviate.setVisibility(View.VISIBLE);
            txtCancel.setVisibility(View.VISIBLE);
            if (isHost == 1) {
                txtCancel.setText("开始");
                txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_red));
            }
        }
    }

    /**
     * Builds the end-of-game popup: reveals every seat's role and death into the adapter items,
     * splits them into wolf and non-wolf grids, and styles the two sides by result (2 = wolves
     * won) and the local role.
     */
    private void showFinishPop(TellResult.Data data, int result) {
        isReEnter = false;
        bgPlayer.stop();
        txtIdList.setText("");
        leftAdapter.hideAllAction();
        rightAdapter.hideAllAction();
        View contentView = LayoutInflater.from(getParentActivity()).inflate(R.layout.popup_wolf_game_result, null);
        final PopupWindow popup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        ArrayList<Player> sheep = new ArrayList<>();
        ArrayList<Player> wolf = new ArrayList<>();

        for (TellResult.TellData person : data.getList()) {
            // These Player objects are the adapters' own items, so the role and death written here
            // also change the seat rows behind the popup.
            Player player = getAdapter(person.getSeat()).getItem(person.getSeat());
            if (person.getRole() == Identity.WOLF) {
                player.setDeath(person.getIsdie());
                player.setRoleId(person.getRole());
                wolf.add(player);
            } else {
                player.setDeath(person.getIsdie());
                player.setRoleId(person.getRole());
                sheep.add(player);
            }
        }

        ImageView imgWolf = (ImageView) contentView.findViewById(R.id.img_wolf_result);
        ImageView imgGood = (ImageView) contentView.findViewById(R.id.img_good_result);
        TextView tvWolf = (TextView) contentView.findViewById(R.id.tv_wolf);
        TextView tvGood = (TextView) contentView.findViewById(R.id.tv_good);
        LinearLayout ll_main_result = (LinearLayout) contentView.findViewById(R.id.layout_main_result);
        if (result == 2) {
            if (self.getRoleId() == Identity.WOLF) {
                ll_main_result.setBackgroundResource(R.mipmap.werewolf_kill_game_win_background);
            } else {
                ll_main_result.setBackgroundResource(R.mipmap.werewolf_kill_game_person_loser);
            }
            imgWolf.setImageResource(R.mipmap.werewolf_kill_game_little_win);
            tvWolf.setTextColor(Color.parseColor("#fbc34a"));
            imgGood.setImageResource(R.mipmap.werewolf_kill_game_little_loser);
            tvGood.setTextColor(Color.parseColor("#8eb4c3"));
        } else {
            if (self.getRoleId() == Identity.WOLF) {
                ll_main_result.setBackgroundResource(R.mipmap.werewolf_kill_game_loser_background);
            } else {
                ll_main_result.setBackgroundResource(R.mipmap.werewolf_kill_game_person_win);
            }
            imgGood.setImageResource(R.mipmap.werewolf_kill_game_little_win);
            tvGood.setTextColor(Color.parseColor("#fbc34a"));
            imgWolf.setImageResource(R.mipmap.werewolf_kill_game_little_loser);
            tvWolf.setTextColor(Color.parseColor("#8eb4c3"));
        }

        RecyclerView rvGood = (RecyclerView) contentView.findViewById(R.id.rv_good);
        rvGood.setLayoutManager(new GridLayoutManager(getParentActivity(), 4));
        WolfKillResultAdapter goodAdapter = new WolfKillResultAdapter();
        rvGood.setAdapter(goodAdapter);
        goodAdapter.setPlayers(sheep);

        RecyclerView rvWolf = (RecyclerView) contentView.findViewById(R.id.rv_wolf);
        rvWolf.setLayoutManager(new GridLayoutManager(getParentActivity(), 4));
        WolfKillResultAdapter badAdapter = new WolfKillResultAdapter();
        rvWolf.setAdapter(badAdapter);
        badAdapter.setPlayers(wolf);

        final Button button = (Button) contentView.findViewById(R.id.btn_ok);
        final CountDownTimer timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) millisUntilFinished / 1000;
                button.setText("确认( " + second + " )");
            }

            @Override
            public void onFinish() {
                popup.dismiss();
                resetRoom();
            }
        };
        timer.start();
        // Cancelling the timer on OK stops its onFinish from running resetRoom a second time.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                popup.dismiss();
                resetRoom();
            }
        });
        popup.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Opens the local player's campaign speech when the speaker seat matches. Other active
     * campaigners keep the give-up option, and a speaker seat of -1 changes nothing.
     */
    private void startElectionSpeak(CampaignsSkip campaignsSkip) {
        speakingSeat = campaignsSkip.getData().getSpeakSeat();
        if (speakingSeat != -1) {
            if (speakingSeat == selfSeat) {
                resumeFromMute();
                tvGiveUp.setVisibility(View.GONE);
                llRoleCard.setVisibility(View.GONE);
                txtAbandon.setVisibility(View.VISIBLE);
            } else if (isPollingPolice && !isGiveUpPolice) {
                showRoleCard();
                tvGiveUp.setVisibility(View.VISIBLE);
                tvGiveUp.setText("弃选");
            }
        }
    }

    /**
     * Only type 1 marks a seat as running for sheriff; other types are ignored.
     */
    private void showReadyToCampaignResult(ReadyToCampaignResult readyToCampaignResult) {

        int seat = readyToCampaignResult.getData().getSeat();
        if (readyToCampaignResult.getData().getType() == 1) {
            getAdapter(seat).showReadyforElection(seat);
        }
    }

    /**
     * Clears action buttons and per-seat countdowns on both sides; other code calls the adapters'
     * hideAllAction alone when the countdowns should keep running.
     */
    private void hideAllAction() {
        leftAdapter.hideAllAction();
        rightAdapter.hideAllAction();
        leftAdapter.hideCountDownAll();
        rightAdapter.hideCountDownAll();
    }

    /**
     * Shows the seat killed overnight only when isDie is 1; wolves also get a toast naming that
     * seat.
     */
    private void showWolfKillResult(WolfKillResult wolfKillResult) {
        int seat = wolfKillResult.getData().getSeat();
        if (wolfKillResult.getData().getIsDie() == 1) {
            getAdapter(seat).showDeath(seat, 1);
        }
        if (self.getRoleId() == Identity.WOLF) {
            ToastUtil.showToast("狼人昨天晚上殺了 " + seat + " 号玩家");
        }

    }

    private void checkerActionFeedback(CheckerResult checkerResult) {
        int seat = checkerResult.getData().getSeat();
        getAdapter(seat).showCheckResult(seat, checkerResult.getData().getIsGood());
        String avatar = getAdapter(seat).getItem(seat).getAvatar();

        showCheckerResult(seat, checkerResult.getData().getIsGood(), avatar);
    }

    /**
     * Pushes every local player into its seat row. The local user is flagged as self and shown
     * with their identity, and a dead local user cannot send.
     */
    private void updatePlayer() {
        for (Player player : players) {
            if (player.getUid() == UserConfigManage.getInstance().getUserId()) {
                player.setSelf(true);
                player.setShowIdentity(true);
                if (player.getDeath() > 0) {
                    disableMessageSend();
                }
            }
            getAdapter(player.getSeat()).updateRefresh(player);
        }
    }

    /**
     * The local speaker's controls appear after one second, while everyone else is muted at once.
     */
    public void whoCanSpeak(WhoCanSpeak list) {
        speakingSeat = list.getData().getSpeakingSeat();
        if (speakingSeat == selfSeat) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgSpeak.setVisibility(View.VISIBLE);
                    txtSkip.setVisibility(View.VISIBLE);
                    llRoleCard.setVisibility(View.VISIBLE);
                }
            }, 1000);
        } else {
            muteText();
        }
    }

    /**
     * Restarts the top countdown from a new length, for example 60 shows "60s" and counts down
     * from there.
     */
    public void updateTime(int time) {
        layoutCountDown.setVisibility(View.VISIBLE);
        txtCountDown.setText(time + "s");
        max = time;
        topTimer();
    }

    /**
     * Opens sheriff voting: seats with isPoll 1 get vote buttons, and if the local seat can vote,
     * a 15-second give-up countdown is offered.
     */
    public void displayWhoCanBePolice(String json) {
        hideAllAction();
        leftAdapter.setAction(currentAction);
        rightAdapter.setAction(currentAction);
        WhoCanBeVote whoCanBeVote = gson.fromJson(json, WhoCanBeVote.class);
        List<WhoCanBeVote.Data> voteList = whoCanBeVote.getData();
        for (int i = 0; i < voteList.size(); i++) {
            int seat = voteList.get(i).getSeat();
            if (seat == selfSeat && voteList.get(i).getCanPoll() == 1) {
                setPollGiveUpBottomAction();
            }
            if (voteList.get(i).getIsPoll() == 1) {
                getAdapter(seat).showAction(seat, currentAction);
            }
        }
    }

    /**
     * Swaps the bottom bar to the local role card, hiding every action control, and refreshes the
     * seat label from self.
     */
    private void showRoleCard() {
        txtSkip.setVisibility(View.GONE);
        txtCancel.setVisibility(View.GONE);
        imgSpeak.setVisibility(View.GONE);
        txtAbandon.setVisibility(View.GONE);
        txtInviate.setVisibility(View.GONE);
        llRoleCard.setVisibility(View.VISIBLE);
        tvGiveUp.setVisibility(View.GONE);
        tvRoleCardPosition.setText("位置:" + self.getSeat());
    }

    private void setPollGiveUpBottomAction() {
        tvGiveUp.setVisibility(View.VISIBLE);
        new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                if (tvGiveUp != null) {
                    tvGiveUp.setText("放弃(" + second + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (tvGiveUp != null) {
                    tvGiveUp.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * 谁可以被投票
     * 被保护或毒杀的
     * 显示投票与被保护
     */
    public void displayWhoCanBeVote(List<WhoCanBeVote.Data> voteList) {
        // isPoll 1 offers the current action on the seat; 2 marks it as protected or saved; other
        // values leave it unchanged.
        for (int i = 0; i < voteList.size(); i++) {
            int seat = voteList.get(i).getSeat();
            if (voteList.get(i).getIsPoll() == 1) {
                getAdapter(seat).showAction(seat, currentAction);
            } else if (voteList.get(i).getIsPoll() == 2) {
                getAdapter(seat).showSave(seat);
            }
        }
    }

    /**
     * 谁可以被杀，显示可选目标
     */
    public void displayWhoCanBeKill(List<WhoCanBeKill.Data> killerList, int action) {
        // Sets the action on both adapters before showing targets, so every shown button carries
        // the same action.
        leftAdapter.setAction(action);
        rightAdapter.setAction(action);

        for (int i = 0; i < killerList.size(); i++) {
            int seat = killerList.get(i).getSeat();
            if (killerList.get(i).getIsPoll() == 1) {
                getAdapter(seat).showAction(seat, action);
            }
        }
    }

    /**
     * 谁投给了其他人,刷新数据
     */
    public void wolfVoteFeedback(WolfVotePositionFeedback positionFeedback) {
        // Moves one voter's arrow: when the target changed, the voter is taken off the previous
        // target (if there was one) and added to the new one. For example, seat 4 moving from seat
        // 2 to seat 5 removes 4 from 2 and shows it on 5.
        int seat = positionFeedback.getData().getPoll();
        int oldPoll = positionFeedback.getData().getOldPoll();
        if (oldPoll != positionFeedback.getData().getPoll()) {
            if (oldPoll > 0) {
                getAdapter(oldPoll).removeOldVote(oldPoll, positionFeedback.getData().getSeat());
            }
            getAdapter(seat).startWolfKillVote(positionFeedback);
        }
    }

    public void nightStart(int day) {
        // The first night delays its music by four seconds through topTextHandler, and later
        // nights start it at once.
        if (day == 1) {
            topTextHandler.sendEmptyMessageDelayed(MESSAGE_FIRST_NIGHT, 4000);
        } else {
            playBgMusic("wolf_night_bg.mp3");
        }
        muteText();
        // At night only living wolves may chat; everyone else's send button is disabled.
        if (self.getRoleId() == Identity.WOLF && self.getDeath() <= 0) {
            enableMessageSend();
        } else {
            disableMessageSend();
        }
        layoutCountDown.setVisibility(View.VISIBLE);
        txtDay.setText("第" + day + "天 晚上");
    }

    private void disableMessageSend() {
        txtSend.setVisibility(View.VISIBLE);
        txtSend.setClickable(false);
        txtSend.setTextColor(Color.rgb(43, 60, 101));
        tvSend.setVisibility(View.VISIBLE);
    }

    private void enableMessageSend() {
        txtSend.setVisibility(View.VISIBLE);
        txtSend.setClickable(true);
        txtSend.setTextColor(Color.rgb(255, 255, 255));
        tvSend.setVisibility(View.GONE);
    }

    /**
     * Each morning stops the night music, plays the morning cue, lets living players chat and
     * clears leftover actions; selectPolice opens the sheriff prompt.
     */
    public void dayStart(int day, boolean selectPolice) {
        bgPlayer.stop();
        SoundPlayer.instance(getContext()).playSoundOnce(SoundPlayer.RingerTypeEnum.WOLFKILL_MORNING);
        if (self.getDeath() > 0) {
            disableMessageSend();
        } else {
            enableMessageSend();
        }
        txtDay.setText("第" + day + "天 白天");
        hideAllAction();
        if (selectPolice) {
            showCampaignDialog();
        }
    }

    /**
     * 玩家退出房间
     */
    public void userQuiteRoom(int position) {
        getAdapter(position).userQuit(position);
    }

    /**
     * 房间开始，已分配角色
     */
    public void refreshAllotRole(final AllotRoleInfo allotRoleInfo) {
        View contentView = LayoutInflater.from(getParentActivity()).inflate(R.layout.pop_confirm_identity_layout, null);
        final PopupWindow popup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        ImageView imgConfirmCard = (ImageView) contentView.findViewById(R.id.img_card);
        TextView txtDesc = (TextView) contentView.findViewById(R.id.txt_id_desc);
        TextView txtName = (TextView) contentView.findViewById(R.id.txt_id_name);
        final Button button = (Button) contentView.findViewById(R.id.btn_ok);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        AllotRoleInfo.listItem data = (AllotRoleInfo.listItem) allotRoleInfo.getData().getList().get(0);
        txtDesc.setText(data.getWord());
        String name = "您的身份是:" + data.getName();
        SpannableString nameString = new SpannableString(name);
        // The color starts at index 6, the length of "您的身份是:", so only the role name after the
        // colon is highlighted.
        nameString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 6, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txtName.setText(nameString);

        imgConfirmCard.setImageResource(getImageResourceByRoldID(data.getRole()));

        for (int i = 0; i < allotRoleInfo.getData().getList().size(); i++) {
            int seat = ((AllotRoleInfo.listItem) allotRoleInfo.getData().getList().get(i)).getSeat();
            getAdapter(seat).setIdentity(seat, ((AllotRoleInfo.listItem) allotRoleInfo.getData().getList().get(i)).getRole());
        }


        self.setRoleId(data.getRole());
        self.setShowIdentity(true);
        tvRoleCardPosition.setText("位置:" + self.getSeat());
        setSelfImage(getImageResourceByRoldID(self.getRoleId()));


        leftAdapter.hideReady();
        rightAdapter.hideReady();

        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                int second = (int) (l / 1000);
                button.setText("确定(" + second + "s)");
            }

            @Override
            public void onFinish() {
                popup.dismiss();
            }
        };
        countDownTimer.start();
        popup.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                countDownTimer.onFinish();
            }
        });
    }

    /**
     * Maps a role id to its card image; an unknown id gives 0, and setImageResource(0) leaves the
     * card blank.
     */
    private int getImageResourceByRoldID(int RoldID) {
        int resourceID = 0;
        switch (RoldID) {
            case Identity.WOLF:
                resourceID = R.mipmap.werewolf_kill_game_card_wolf;
                break;
            case Identity.CHECKER:
                resourceID = R.mipmap.werewolf_kill_game_card_checker;
                break;
            case Identity.GUARD:
                resourceID = R.mipmap.werewolf_kill_game_card_guard;
                break;
            case Identity.WITCH:
                resourceID = R.mipmap.werewolf_kill_game_card_witch;
                break;
            case Identity.RERESIDENT:
                resourceID = R.mipmap.werewolf_kill_game_card_average;
                break;
            case Identity.IDIOT:
                resourceID = R.mipmap.werewolf_kill_game_card_idiot;
                break;
            case Identity.HUNTER:
                resourceID = R.mipmap.werewolf_kill_game_card_hunter;
                break;
            default:
                break;
        }
        return resourceID;
    }

    private void setSelfImage(int res) {
        llRoleCard.setVisibility(View.VISIBLE);
        imgSelfCard.setImageResource(res);
    }

    /**
     * 刷新所有玩家的状态
     */
    private void refreshRoomState() {
        // Refreshes both seat lists, for example after a game when resetRoom returns to the lobby.
        leftAdapter.refreshPlayerState();
        rightAdapter.refreshPlayerState();
    }

    /**
     * 游戏开始，清除准备状态并显示抢购角色
     */
    public void refreshRoomStart(StartInfo startInfo) {
        leftAdapter.clearReadyStatus();
        rightAdapter.clearReadyStatus();
        txtCancel.setVisibility(View.GONE);
        txtInviate.setVisibility(View.GONE);
        showBuyRole(startInfo.getData().getList());
        muteText();
    }

    private void roleInfoDisplay(String msg) {
        txtIdList.setText(msg);
    }

    /**
     * 房主退出
     */
    public void refreshRoomMainQuit(int roomMainQuitPosition) {
        getAdapter(roomMainQuitPosition).updateHost(roomMainQuitPosition);
        if (selfSeat == roomMainQuitPosition) {
            isHost = 1;
            txtCancel.setText("开始");
            if (players.size() >= 6) {
                txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_red));
            } else {
                txtCancel.setBackground(ContextCompat.getDrawable(getParentActivity(), R.drawable.wolf_kill_button_gray));
            }
        }
    }

    /**
     * Tears down in order: stops broadcasts and unbinds the service, leaves the room, then drops
     * pending handler messages before releasing the player, so a delayed first-night cue cannot
     * call playBgMusic on a released MediaPlayer.
     */
    @Override
    public void onDestroy() {
        getParentActivity().unregisterReceiver(receiver);
        getParentActivity().unbindService(serviceConnection);
        presenter.leaveRoom();
        topTextHandler.removeMessages(MESSAGE_CHANGE_TIME);
        topTextHandler.removeMessages(MESSAGE_FIRST_NIGHT);
        bgPlayer.release();
        super.onDestroy();
    }

    public boolean isBgPlaying() {
        return bgPlayer.isPlaying();
    }

    /**
     * Applies a ready change to whichever seat the server reports, including the local seat's own
     * echo.
     */
    public void refreshReadyInfo(RoomReadyInfo roomReadyInfo) {
        int seat = roomReadyInfo.getData().getSeat();
        getAdapter(seat).updateReadyStatus(seat, roomReadyInfo.getData().getReadyType());
    }

    /**
     * Role shop: the left button buys the first offered role and the right the second. Fewer than
     * two roles shows an error toast, and the popup closes itself after five seconds.
     */
    private void showBuyRole(final List<Role> roles) {
        View contentView = LayoutInflater.from(getParentActivity()).inflate(R.layout.pop_buy_character_layout, null);
        final PopupWindow popupBuyRole = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        final TextView txtCountdown = (TextView) contentView.findViewById(R.id.txt_count_down);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupBuyRole.dismiss();
                switch (view.getId()) {
                    case R.id.btn_left:
                        presenter.buyRole(roles.get(0).getRoleId());
                        break;
                    case R.id.btn_right:
                        presenter.buyRole(roles.get(1).getRoleId());
                        break;
                }
            }
        };

        Button btnPopConfirm = (Button) contentView.findViewById(R.id.btn_left);
        Button btnPopCancel = (Button) contentView.findViewById(R.id.btn_right);
        ImageView imgRight = (ImageView) contentView.findViewById(R.id.img_card2);
        if (roles != null && roles.size() > 1) {
            imgRight.setImageResource(roles.get(1).getRoleResource());
            btnPopConfirm.setText(roles.get(0).getPriceString() + "购买");
            btnPopCancel.setText(roles.get(1).getPriceString() + "购买");
        } else {
            ToastUtil.showToast("数据错误");
        }


        btnPopConfirm.setOnClickListener(onClickListener);
        btnPopCancel.setOnClickListener(onClickListener);

        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) millisUntilFinished / 1000;
                txtCountdown.setText("倒计时 (" + second + ")");
            }

            @Override
            public void onFinish() {
                popupBuyRole.dismiss();
            }
        };
        timer.start();
        popupBuyRole.showAtLocation(layoutMain, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Plays a looping-cue asset only when music is enabled. reset returns the player to its idle
     * state, which is needed before setDataSource can be called again after an earlier track.
     */
    private void playBgMusic(String musicName) {
        if (SoundPlayer.instance(getContext()).getIsPlayMusic()) {
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }

            try {
                bgPlayer.reset();
                AssetFileDescriptor descriptor = getParentActivity().getAssets().openFd(musicName);
                bgPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                bgPlayer.prepare();
                bgPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拦截返回键
     */
    public void onBackClick() {
        showQuitRoomDialog();
    }
}
