/*
 * Shows a full-screen card about another player in a werewolf game room and wires its buttons to
 * follow or unfollow, send gifts, open chat, open the profile and kick from a seat. HallMainInfo()
 * starts a two-step fetch: the hall result is posted to handler as GET_LIST1, which unpacks
 * HallResultData and requests the head information, whose result is posted as GET_LIST2. That
 * second step reads the follow state, then runs initData, initPop and showPop in that order,
 * because initPop needs the views initData finds and showPop needs the PopupWindow initPop builds.
 * Network answers from the three models land in the inner result classes, which update shared
 * fields such as mIsFav, mInformation, mVoipaccount and mRemainUmoney, and refresh the gift panel
 * through mHandler.
 */
package com.eltalin.xys.module.wolfkill.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FlowerGridAdapter;
import com.eltalin.xys.adapter.recycleview.WolfRankingAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.chat.view.activity.ChatActivity;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.activity.VoipCallActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GiftAnimDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.LoadingImageDialogFragment;
import com.eltalin.xys.module.global.view.fragment.LoginDialogFragment;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.module.user.view.activity.UmoneyChargeActivity;
import com.eltalin.xys.module.wolfkill.bean.HallMainInfo;
import com.eltalin.xys.module.wolfkill.bean.wolfRankingTopBean;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.AlbumListResult;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.net.entry.LordCenterHeadInformationResult;
import com.eltalin.xys.net.entry.SendFlowerResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.VoiceTariffResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.service.TcpService;
import com.eltalin.xys.util.ToastUtil;
import com.xys.app.utils.ImageLoadUtil;

import java.util.HashMap;
import java.util.List;

import libcore.io.RequestParam;

/**
 * Each instance builds and shows at most one card, plus an optional gift panel stacked above it.
 */
public class GiftPopupWindow {
    private String roomName;
    private RoomView roomView;
    private RoomPresenter presenter;
    private PopupWindow popupWindow;
    private PopupWindow mGiftPopupWindow;
    private ImageView img_kick,img_avatar,img_follow,img_gif,iv_panelout, iv_lv,
            img_message, iv_ranking_item;
    private TextView txt_name,txt_win_count,txt_win_rate,id_gender,id_num;
    private LinearLayout ll_man_info;
    private Context context;
    private View contentView;
    private List<wolfRankingTopBean.Data> rankResult;
    private WolfRankingAdapter adapter;
    private HallMainInfo HallResult;
    private HallMainInfo.Data HallResultData;
    private LordCenterHeadInformationResult.LordInformation mInformation;
    private boolean isReady1;
    /**
     * The default of 10 never passes the currentAction <= -2 test in showPop, so that branch
     * leaves the kick control as laid out unless a lower action is passed in.
     */
    private int currentAction = 10;
    /**
     * Uid of the player the card describes, sent to the server as otherUid.
     */
    private int getUid;
    private CallingUserInfo userLoginInfo;
    //排行榜
    private int start = 1;
    private TcpService tcpService;
    /**
     * Message codes for handler; they mark the two stages of the fetch started by HallMainInfo.
     */
    private static final int GET_LIST1 = 1;
    private static final int GET_LIST2 = 2;
    //拨打电话
    private static final int HAND_CALL_TIME_CHANGED = 17;
    /**
     * Posted after a gift paid with charming value succeeds, so the gift panel redraws that
     * balance.
     */
    private static final int HAND_CHARMING_VALUE_CHANGE = 19;
    // 充值余额改变
    private static final int HAND_REMAIN_UMONEY_CHANGE = 52;
    private Activity mActivity;
    /**
     * Each model reports its responses to the matching inner result class declared below.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private String mVoipaccount;
    private FlowerGridAdapter mFlowerGridAdapter;
    private GiftAnimDialogFragment mGiftAnimDialogFragment;
    /**
     * Chooses where a successful voip lookup leads: 0 opens a voice call, 2 opens chat; the
     * message button sets 2.
     */
    private int mCurrentPosition;
    /**
     * Greater than 0 means the viewer already follows this player; it comes from the head
     * information and is set to 1 or 0 by the follow results.
     */
    private int mIsFav;
    private int mTariff;
    private int mRemainUmoney;
    private TextView mCallTimeText;
    /**
     * Handler for balance and call-time updates; the nested class gets this popup as its ref
     * argument.
     */
    private WeakReferenceHandler<GiftPopupWindow> mHandler = new MyWeakReferenceHandle(this);
    /**
     * Loading dialog that the model callbacks close through resetNewFragment.
     */
    private LoadingImageDialogFragment newFragment;
    private RoomPlayerActionListener playerActionListener;
    private int isMain;
    /**
     * True from the start of HallMainInfo until showPop has shown the card; isShowing reports this
     * flag rather than the window's own state.
     */
    private boolean isRequestShow = false;
    /**
     * Set when the card is for the viewer, in which case showPop hides the kick control.
     */
    private boolean isSelf = false;
    /**
     * Together with currentAction, decides whether showPop makes the kick control visible.
     */
    private boolean SelfMain = false;
    /**
     * Seat number passed to RoomPresenter.kick.
     */
    private int isSeat;
    private boolean isSpeakStep;

    /**
     * Sets only the target uid and contexts, so room fields stay null and isSelf and SelfMain stay
     * false.
     */
    public GiftPopupWindow(int getUid, Context context, Activity mactivity) {
        this.getUid = getUid;
        this.context = context;
        this.mActivity = mactivity;
    }


    /**
     * Room variant: carries seat, role flags and the TCP service the kick button needs.
     */
    public GiftPopupWindow(int isMain, boolean isSelf, int isSeat, boolean SelfMain, int getUid, int currentAction,
                           Context context, Activity mactivity, TcpService tcpService, RoomView roomView, String roomName) {
        this.isMain = isMain;
        this.isSelf = isSelf;
        this.isSeat = isSeat;
        this.SelfMain = SelfMain;
        this.getUid = getUid;
        this.currentAction = currentAction;
        this.context = context;
        this.mActivity = mactivity;
        this.tcpService = tcpService;
        this.roomView = roomView;
        this.roomName = roomName;
    }

    /**
     * Reports whether a show request is in progress, not whether the window is on screen.
     */
    public boolean isShowing() {
        return isRequestShow;
    }

    /**
     * Must run after initData, since every listener here is attached to a view that initData
     * looked up.
     */
    private void initPop() {
        // Full-screen and focusable, so touches and the back key go to this window first.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Follow only works for a logged-in viewer; the login check decides that first.
        img_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserConfigManage.getInstance().confirmLoginStatu(MainActivity.getContext())) {
                    Log.i("dianji", "加好友");
                    isFocusOrNoFocus();
                }
            }
        });
        // Each click builds a fresh gift panel; any one still open is closed first so only one
        // exists.
        img_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserConfigManage.getInstance().confirmLoginStatu(MainActivity.getContext())) {
                    //send gif
                    Log.i("dianji", "送礼物");
                    if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
                        mGiftPopupWindow.dismiss();
                    }
                    final View giftPanel = LayoutInflater.from(mActivity).inflate(R.layout.gift_list_panel_view, null);
                    iv_panelout = (ImageView) giftPanel.findViewById(R.id.iv_panelout);
                    iv_panelout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the innermost layer only: the gift panel if it is open,
                            // otherwise the card itself.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
                                    mGiftPopupWindow.dismiss();
                                } else {
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    });
                    // This window is made focusable after creation, and the resize mode lets it
                    // shrink when the keyboard opens.
                    mGiftPopupWindow = new PopupWindow(giftPanel, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    mGiftPopupWindow.setFocusable(true);
                    mGiftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // The freshly inflated view is only the parent argument for showAtLocation;
                    // the panel is placed at the bottom.
                    View contentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_wolf_ranking, null);
                    mGiftPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    // A new adapter per panel, so balance refreshes from mHandler reach the panel
                    // currently shown.
                    mFlowerGridAdapter = new FlowerGridAdapter(mActivity, giftPanel);
                    mFlowerGridAdapter.setOnGiftSendListener(new FlowerGridAdapter.OnGiftSendListener() {
                        @Override
                        public void sendGift(GiftListResult.Gift gift) {
                            // A gift with this name is paid from charming value, any other from
                            // the remaining currency; a balance of 0 or below stops here with a
                            // toast, so no dialog opens and nothing is sent.
                            if (gift.getName().equals("魅力值")) {
                                if (UserConfigManage.getInstance().getCharmingValue() <= 0) {
                                    Log.i("魅力",UserConfigManage.getInstance().getCharmingValue()+"");
                                    ToastUtil.showToast("余额不足");
                                    return;
                                }
                            }else{
                                if (UserConfigManage.getInstance().getRemainUmoney() <= 0) {
                                    ToastUtil.showToast("余额不足");
                                    return;
                                }
                            }
                            // The dialog is made non-cancelable when created, so while it exists
                            // later sends only swap its gift instead of opening a second dialog.
                            if (mGiftAnimDialogFragment != null && !mGiftAnimDialogFragment.isCancelable()) {
                                mGiftAnimDialogFragment.updateGift(gift);
                            } else {
                                mGiftAnimDialogFragment = (GiftAnimDialogFragment) GiftAnimDialogFragment.showDialog(mActivity, GiftAnimDialogFragment.class);
                                mGiftAnimDialogFragment.setCancelable(false);
                                mGiftAnimDialogFragment.setSendGiftListener(new GiftAnimDialogFragment.SendGiftListener() {
                                    @Override
                                    public void sendGift(int giftId, int giftNum) {
                                        // The real send request for the chosen gift and count; its
                                        // answer arrives in requestSendFlowerResult.
                                        mVoicerModel.requestSendFlower(Integer.parseInt(HallResultData.getUid()), giftId, giftNum);
                                    }
                                });
                                // The dialog gets the chosen gift and the target's nickname
                                // through its arguments.
                                Bundle data = new Bundle();
                                data.putSerializable("gift", gift);
                                data.putString("username", HallResultData.getNickname());
                                mGiftAnimDialogFragment.setArguments(data);
                            }
                        }

                    });
                }
            }
        });
        // Chat first needs the target's user data; setting 2 makes the lookup result open
        // ChatActivity.
        img_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserConfigManage.getInstance().confirmLoginStatu(MainActivity.getContext())) {
                    Log.i("dianji", "聊天");
                    mCurrentPosition = 2;
                    onCallPhone();
                }
            }
        });
        // Opens the profile screen, passing the target uid parsed from the hall data as lzuid.
        ll_man_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("dianji", "个人信息");
                Intent intent = new Intent();
                intent.setClass(v.getContext(), LordPersonalInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("lzuid", Integer.parseInt(HallResultData.getUid()));
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
        // A new presenter is built on each click, the seat in isSeat is kicked, and the card is
        // then closed.
        img_kick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter = new RoomPresenter(roomView, roomName, tcpService);
                Log.i("isSeat",isSeat+"");
                presenter.kick(isSeat);
                popupWindow.dismiss();
            }
        });
        // Tapping the avatar closes the top layer the same way the panel's close button does.
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
                        mGiftPopupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        iv_ranking_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
                        mGiftPopupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * A target with isBlack equal to 1 is refused, and so is a missing head record (same message);
     * otherwise the user is looked up by mVoipaccount, which is set in
     * requestLordCenterHeadInformationResult.
     */
    private void onCallPhone() {
        if (mInformation != null) {
            if (mInformation.getIsBlack() == 1) {
                ToastUtil.showToast(context.getResources().getString(R.string.activity_lord_personal_infomation_pull_black_list));
            } else {
                mUserModel.requestUserDataByVoipAccount(mVoipaccount);
            }
        } else {
            ToastUtil.showToast(context.getResources().getString(R.string.activity_lord_personal_infomation_pull_black_list));
        }
    }

    /**
     * Ends any voice call before finishing the host activity.
     */
    private void stopAndFinish() {
        WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.HangUp);
        mActivity.finish();
    }

    /**
     * Not following sends a follow request at once; already following asks for confirmation first,
     * and only confirm sends the unfollow request. Both answers update mIsFav and the icon in
     * MyMineModelResult.
     */
    private void isFocusOrNoFocus() {
        if (mIsFav <= 0) {
            mMineModel.requestAttentionPerson(Integer.parseInt(HallResultData.getUid()));
        } else {
            GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(mActivity, GlobalTextConfirmDialogFragment.class);
            newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    textViewMap.get("content").setText(context.getResources().getString(R.string.activity_lord_personal_infomation_is_cancel_follow));
                }
            });
            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                @Override
                public void confirm(String... params) {
                    mMineModel.requestCancelAttentionUser(Integer.parseInt(HallResultData.getUid()));
                }

                @Override
                public void cancel(String... params) {
                }
            });
        }
    }

    /**
     * Dismissing with state loss allowed lets this work even after the host state is saved;
     * setting null makes repeat calls do nothing.
     */
    private void resetNewFragment() {
        if (newFragment != null) {
            newFragment.dismissAllowingStateLoss();
            newFragment = null;
        }
    }


    /**
     * Acts as a toggle: with the card open it only closes it, otherwise it starts the two-step
     * fetch.
     */
    public void HallMainInfo() {
        isRequestShow = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        RequestParam paramPath = new RequestParam(RequestParam.URLType.gameUrl)
                .setParams("action", "hall_maninfo");
        paramPath.setParams("otherUid", getUid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, HallMainInfo.class, new HttpManage.RequestResultListener<HallMainInfo>() {
            @Override
            public void result(HallMainInfo o) {
                HallResult = o;
                // The response is handed to handler so the next stage runs there instead of inside
                // the network callback.
                handler.sendEmptyMessage(GET_LIST1);
            }
        });
    }

    /**
     * Needs HallResultData, so it is only started from the GET_LIST1 stage; its answer feeds
     * GET_LIST2.
     */
    public void lordCenterHeadInformationResult() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl).setParams("action", "xys_home_lzhead_info").setParams(
                "lzuid", Integer.parseInt(HallResultData.getUid()));
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, LordCenterHeadInformationResult.class, new HttpManage.RequestResultListener<LordCenterHeadInformationResult>() {
            @Override
            public void result(LordCenterHeadInformationResult o) {
                mInformation = o.getData();
                handler.sendEmptyMessage(GET_LIST2);
            }
        });
    }

    /**
     * Created with the constructing thread's looper; drives the fetch chain one stage per message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIST1:
                    // Unpacks the hall data before the second request, which reads its uid.
                    HallResultData = HallResult.getData();
                    lordCenterHeadInformationResult();
                    break;
                case GET_LIST2:
                    // The follow flag must be read before showPop picks the follow icon.
                    mIsFav = mInformation.getIsFav();
                    initData();
                    initPop();
                    showPop();
                    break;
            }
            // Returning false leaves the message free for the Handler's own handleMessage as well.
            return false;
        }
    });

    /**
     * Fills the card from HallResultData and mIsFav, sets up the kick control, and shows the
     * window centered.
     */
    public void showPop() {
        if (mIsFav > 0) {
            img_follow.setBackgroundResource(R.mipmap.werewolf_kill_follow_1);
        } else {
            img_follow.setBackgroundResource(R.mipmap.werewolf_kill_follow);
        }
        // Kick visibility also covers the control's parent. Example: SelfMain true with
        // currentAction -3 shows it; with currentAction 0 the layout's state is kept.
        if(isSelf) {
            img_kick.setVisibility(View.GONE);
            ((View) img_kick.getParent()).setVisibility(View.GONE); // the control's word goes with it
        }else if(SelfMain){
            if(currentAction <= -2){
                img_kick.setVisibility(View.VISIBLE);
                ((View) img_kick.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
            }
        }
        // A separate head-information request whose answer fills mVoipaccount, which the chat
        // button later uses.
        mUserModel.requestLordCenterHeadInformation(Integer.parseInt(HallResultData.getUid()));
        ImageLoadUtil.loadIv( HallResultData.getAvatar() + "", img_avatar, R.drawable.default_chart);
        txt_name.setText( HallResultData.getNickname() + "");
        // Gender "1" picks the male badge and any other number the other badge; the age is written
        // on that badge.
        if (Integer.parseInt(HallResultData.getGender()) == 1) {
            id_gender.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
        } else {
            id_gender.setBackgroundResource(R.drawable.making_a_list_gender2_1);
        }
        id_gender.setText(HallResultData.getAge() + "");
        // The uid is shown with an "ID:" prefix.
        id_num.setText("ID:"+HallResultData.getUid());
        txt_win_count.setText(HallResultData.getTotle() + "");
        txt_win_rate.setText(HallResultData.getWinsLv() + "");
        ImageLoadUtil.loadIv(HallResultData.getGradeIcon(), iv_lv);
        // Again a throwaway view used only as the parent argument for showAtLocation.
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_wolf_ranking, null);
        //显示PopupWindow
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        // Clears the request flag now that the card is on screen.
        isRequestShow = false;
    }

    /**
     * Inflates a new card layout on each call, so the fields point at the views of the card about
     * to be shown.
     */
    public void initData() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_wolf_ranking_item, null);
        img_kick = (ImageView) contentView.findViewById(R.id.img_kick);
        img_avatar = (ImageView) contentView.findViewById(R.id.img_avatar);
        txt_name = (TextView) contentView.findViewById(R.id.txt_name);
        id_gender = (TextView) contentView.findViewById(R.id.lord_gender);
        iv_lv = (ImageView) contentView.findViewById(R.id.iv_lv);
        id_num = (TextView) contentView.findViewById(R.id.id_num);
        txt_win_count = (TextView) contentView.findViewById(R.id.txt_win_count);
        txt_win_rate = (TextView) contentView.findViewById(R.id.txt_win_rate);
        img_follow = (ImageView) contentView.findViewById(R.id.img_follow);
        img_gif = (ImageView) contentView.findViewById(R.id.img_gif);
        img_message = (ImageView) contentView.findViewById(R.id.img_message);
        iv_ranking_item = (ImageView) contentView.findViewById(R.id.iv_ranking_item);
        ll_man_info = (LinearLayout) contentView.findViewById(R.id.ll_man_info);
    }

    /**
     * Answers to voice and gift requests made through mVoicerModel.
     */
    class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestVoiceTariffResult(VoiceTariffResult result) {
            // A missing tariff answer ends the call and closes the host activity; status 1 stores
            // the tariff and status 0 shows the server text.
            if (result == null) {
                stopAndFinish();
                return;
            }
            if (result.getStatus() == 1) {
                mTariff = result.getData();
            } else if (result.getStatus() == 0) {
                ToastUtil.showToast(result.getContent());
            }
        }

        @Override
        public void requestSendFlowerResult(SendFlowerResult result) {
            if (result == null) {
                return;
            }
            if (result.getStatus() == 1) {
                if (result.getIsCharming() == 0) {
                    UserConfigManage.getInstance().setCharmingValue(result.getRemainUmony());
                    mHandler.sendEmptyMessage(HAND_CHARMING_VALUE_CHANGE);
                } else if (result.getIsCharming() == 1) {
                    mRemainUmoney = result.getRemainUmony();
                    UserConfigManage.getInstance().setRemainUmoney(mRemainUmoney);
                    mHandler.sendEmptyMessage(HAND_REMAIN_UMONEY_CHANGE);
                }
            } else if (result.getStatus() == -4) {
                LoginDialogFragment newFragment = (LoginDialogFragment) LoginDialogFragment.showDialog(mActivity, LoginDialogFragment.class);
                if (newFragment != null) {
                    newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                        @Override
                        public void customDialogText(HashMap<String, TextView> textViewMap) {
                            textViewMap.get("confirm").setText("马上去充");
                            textViewMap.get("cancel").setText("还是算了");
                        }
                    });
                    newFragment.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                        @Override
                        public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                            imageViewMap.get("login_icon").setImageResource(R.drawable.special_chat_not_enough_money2_1);
                        }
                    });
                    newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                        @Override
                        public void confirm(String... params) {
                            UmoneyChargeActivity.startActivity(context);
                        }

                        @Override
                        public void cancel(String... params) {
                        }
                    });
                }
            } else {
                ToastUtil.showToast(result.getContent());
            }
        }

        @Override
        public void requestRandomTipsResult(StatusResult result) {
            // Only a successful tips answer makes the call-time text visible and sets it.
            if (result != null && result.getStatus() == 1) {
                mCallTimeText.setVisibility(View.VISIBLE);
                mCallTimeText.setText(result.getContent());
            }
        }
    }

    /**
     * A static nested class, so it keeps no implicit reference to the popup; the popup arrives as
     * ref in handleMessage.
     */
    static class MyWeakReferenceHandle extends WeakReferenceHandler<GiftPopupWindow> {
        public MyWeakReferenceHandle(GiftPopupWindow ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(GiftPopupWindow ref, Message msg) {
            switch (msg.what) {
                case HAND_CHARMING_VALUE_CHANGE:
                    // The adapter exists here because these messages follow a send made from the
                    // open gift panel.
                    ref.mFlowerGridAdapter.changeCharmingValue();
                    break;
                case HAND_REMAIN_UMONEY_CHANGE:
                    ref.mFlowerGridAdapter.changeRemainUmoneyNum(ref.mRemainUmoney);
                    break;
                case HAND_CALL_TIME_CHANGED:
                    String timeformat = (String) msg.obj;
                    ref.mCallTimeText.setText(timeformat);
                    break;
            }
        }
    }


    /**
     * Answers to head-information and voip-account lookups made through mUserModel.
     */
    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestLordCenterHeadInformationResult(LordCenterHeadInformationResult result) {
            resetNewFragment();
            if (result != null && result.getStatus() == 1) {
                mInformation = result.getData();
                // Stores the voip account that onCallPhone later looks up.
                mVoipaccount = mInformation.getVoipaccount().getVoipaccount();
            }
        }

        @Override
        public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
            resetNewFragment();
            if (result == null) {
                ToastUtil.showToast(context.getResources().getString(R.string.activity_lord_personal_infomation_get_fail));
                return;
            }
            if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
                return;
            }
            // A success answer without user info is still treated as a failure.
            userLoginInfo = result.getUserInfo();
            if (userLoginInfo == null) {
                ToastUtil.showToast(context.getResources().getString(R.string.activity_lord_personal_infomation_get_fail));
                return;
            }
            // Copies the blacklist flag from the head record onto the user info passed to the next
            // screen.
            if (mInformation != null) {
                userLoginInfo.setIsBlack(mInformation.getIsBlack());
            }
            // Routes by mCurrentPosition: 0 starts an outgoing voice call, 2 opens chat, other
            // values do nothing.
            if (mCurrentPosition == 0) {
                VoipCallActivity.startActivityCallOut(context, userLoginInfo);
            } else if (mCurrentPosition == 2) {
                ChatActivity.startActivity(context, userLoginInfo);
            }
        }
    }

    /**
     * Answers to follow, unfollow, blacklist and album requests made through mMineModel.
     */
    private class MyMineModelResult extends MineModelResult {
        @Override
        public void requestMineAlbumListResult(AlbumListResult result) {
            super.requestMineAlbumListResult(result);
            resetNewFragment();
            if (result == null || result.getStatus() != 1) {
                return;
            }
            result.getHomeAlbumInfo();
        }

        @Override
        public void requestAttentionPersonResult(StatusResult result) {
            resetNewFragment();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // A successful follow sets the flag to 1, so the next tap on the follow button
                    // asks to unfollow.
                    mIsFav = 1;
                    ToastUtil.showToast(result.getContent());
                    img_follow.setBackgroundResource(R.mipmap.werewolf_kill_follow_1);
                }
            }
        }

        @Override
        public void requestOperateBlackListResult(StatusResult result) {
            super.requestOperateBlackListResult(result);
            resetNewFragment();
            if (result != null) {
                ToastUtil.showToast(result.getContent());
            }
        }

        @Override
        public void requestCancelAttentionUserResult(StatusResult result) {
            super.requestCancelAttentionUserResult(result);
            resetNewFragment();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // A successful unfollow resets the flag to 0 and switches back to the plain
                    // follow icon.
                    mIsFav = 0;
                    ToastUtil.showToast(context.getResources().getString(R.string.activity_lord_personal_infomation_cancel_success));
                    img_follow.setBackgroundResource(R.mipmap.werewolf_kill_follow);
                }
            }
        }
    }
}
