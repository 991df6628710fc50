/*
 * Tracks the single current call in mAVChatData, mCallId, mCallOut and mIsCalling, and drives it
 * through AVChatManager. An outgoing call starts in callOut and an incoming one in
 * mIncomingCallObserver. Either becomes connected through startCalling, after the callee agrees or
 * acceptCall succeeds. Every ending funnels into callEnd, which hangs up, resets the state, stops
 * the timer, tones and VoipCallService, writes the outcome into the chat and tells the listener.
 * registCallObserver(true) must run before incoming calls, acks or remote hang-ups reach the three
 * observers.
 */
package com.eltalin.xys.manage.avchat;

import com.eltalin.xys.reciver.MessageConst;
import android.os.Message;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.CallTimeManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.service.VoipCallService;
import com.eltalin.xys.util.ToastUtil;

import de.greenrobot.event.EventBus;

import org.litepal.util.LogUtil;

/**
 * 云信语音通话
 * Singleton for the one voice call at a time: dials out, takes incoming calls, accepts, mutes and
 * hangs up through AVChatManager. The call screen hears of its progress through OnCallListener;
 * the rest of the app through EventBus Message posts (491 incoming call with the caller's
 * CallingUserInfo, 497 a finished outgoing call to rate). Each ended call leaves a "[电话]" line in
 * the chat with the other user.
 */
public class WYCVoiceManage {

    /**
     * Start of every call line that callEnd writes into the chat.
     */
    private static final String CALL_MSG_PREFIX = "[电话]";

    private static WYCVoiceManage mInstance;

    private OnCallListener mOnCallListener;
    /**
     * Filled in from outside through setCallingUserInfo. callEnd needs it to know which chat gets
     * the line and to post the evaluation; without it neither happens.
     */
    private CallingUserInfo mCallingUserInfo;
    private AVChatData mAVChatData;     // 当前通话（呼出或呼入），无通话时为 null
    /**
     * Chat id of the current call. The ack and hang-up observers drop events with any other id,
     * and the value is kept after the call ends.
     */
    private long mCallId;
    private boolean mCallOut;           // 当前通话为呼出
    /**
     * hasCall counts either this flag or mAVChatData, while isInCall checks only mAVChatData.
     */
    private boolean mIsCalling;         // 正在通话（已接通）

    private WYCVoiceManage() {
    }

    public static WYCVoiceManage getInstance() {
        if (mInstance == null) {
            mInstance = new WYCVoiceManage();
        }
        return mInstance;
    }

    /**
     * 挂断类型
     */
    public enum PhoneType {
        DefaultType, // 系统挂断（登出、订单失效）
        HangUp,      // 主动挂断或取消呼叫
        Refuse       // 拒接来电
    }

    // 注册来电、对方应答、对方挂断的监听
    public void registCallObserver(boolean register) {
        AVChatManager.getInstance().observeIncomingCall(mIncomingCallObserver, register);
        AVChatManager.getInstance().observeCalleeAckNotification(mCalleeAckObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(mHangUpObserver, register);
    }

    /**
     * 来电：查询来电者资料，查到后发出 491 打开来电界面
     */
    private Observer<AVChatData> mIncomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(final AVChatData data) {
            LogUtil.d("收到来电 account = " + data.getAccount());
            // A new incoming call while one is pending or connected is dropped, and the current
            // call's state is left untouched.
            if (hasCall()) {
                // 已有通话，不处理新的来电
                return;
            }
            // Stored before the profile lookup, so the call can be ended by hangUp or by the
            // remote hang-up observer while the lookup is still running.
            mAVChatData = data;
            mCallId = data.getChatId();
            mCallOut = false;
            mIsCalling = false;
            // 来电界面打开时设置为来电者的资料
            mCallingUserInfo = null;
            // The lookup answers later; the identity check below drops an answer for a call that
            // has since ended (callEnd nulls mAVChatData) or been replaced.
            new UserModel(new UserModelResult() {
                @Override
                public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
                    if (mAVChatData != data) {
                        // 对方已取消
                        return;
                    }
                    // Only status 1 with a profile posts the incoming-call message. Any other
                    // answer ends the call through hangUp(DefaultType): mIsCalling is false, so
                    // the content is the cancelled line, but mCallingUserInfo is still null, so no
                    // chat line is written.
                    if (result != null && result.getStatus() == 1 && result.getUserInfo() != null) {
                        Message msg = Message.obtain();
                        msg.what = MessageConst.CallStatusIncoming;
                        msg.obj = result.getUserInfo();
                        EventBus.getDefault().post(msg);
                    } else {
                        hangUp(PhoneType.DefaultType);
                    }
                }
            }).requestUserDataByVoipAccount(data.getAccount());
        }
    };

    /**
     * 对方接听或拒绝了呼出
     */
    private Observer<AVChatCalleeAckEvent> mCalleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent event) {
            // Acks only count while a call is stored and only for its chat id; acks for earlier
            // calls are ignored.
            if (mAVChatData == null || event.getChatId() != mCallId) {
                return;
            }
            // Agree connects the call. Reject and busy end it with a self-sent line that uses the
            // user's own avatar. Other event types leave the call as it is.
            if (event.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                startCalling();
            } else if (event.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                callEnd(CALL_MSG_PREFIX + "对方已拒绝", true, UserConfigManage.getInstance().getUserHeadUrl());
            } else if (event.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                callEnd(CALL_MSG_PREFIX + "对方忙线中", true, UserConfigManage.getInstance().getUserHeadUrl());
            }
        }
    };

    /**
     * 对方挂断
     */
    private Observer<AVChatCommonEvent> mHangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent event) {
            if (mAVChatData == null || event.getChatId() != mCallId) {
                return;
            }
            // The other side ended the call, so the line is written as received, with the
            // partner's avatar when known. A connected call shows its duration; otherwise the line
            // says the other side hung up.
            String headUrl = mCallingUserInfo != null ? mCallingUserInfo.getAvatar() : null;
            callEnd(mIsCalling ? durationMsg() : CALL_MSG_PREFIX + "对方已挂断", false, headUrl);
        }
    };

    /**
     * 呼出（订单号随 CallingUserInfo 保存，由 CallTimeManage 提交）
     */
    public void callOut(int orderId, String account, AVChatType type) {
        LogUtil.d("呼出 orderId = " + orderId + ", account = " + account);
        // The flags are set before dialing, but mAVChatData stays null until onSuccess. Until then
        // hasCall is false, and hangUp does nothing.
        mCallOut = true;
        mIsCalling = false;
        AVChatManager.getInstance().call(account, type, new AVChatOptionalConfig(), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                // Storing the data makes the call visible to hasCall and lets the ack and hang-up
                // observers match its chat id.
                mAVChatData = data;
                mCallId = data.getChatId();
                if (mOnCallListener != null) {
                    mOnCallListener.callOut();
                }
            }

            @Override
            public void onFailed(int code) {
                LogUtil.d("呼出失败 code = " + code);
                callOutFailed();
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                callOutFailed();
            }
        });
    }

    /**
     * No call was stored, so only mCallOut is reset and callEnd is skipped: no chat line is
     * written, and the timer, tones and service are not touched.
     */
    private void callOutFailed() {
        mCallOut = false;
        ToastUtil.showToast("呼叫失败，请稍后再试");
        if (mOnCallListener != null) {
            mOnCallListener.callEnd();
        }
    }

    /**
     * 接听来电
     */
    public void acceptCall() {
        // Accepts the call AVChatManager is currently offering; the failure paths count on
        // mIncomingCallObserver having stored it, so that hangUp can end it.
        AVChatManager.getInstance().accept(new AVChatOptionalConfig(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                startCalling();
            }

            @Override
            public void onFailed(int code) {
                LogUtil.d("接听失败 code = " + code);
                ToastUtil.showToast("接听失败");
                // A failed accept ends the call as a system hang-up; since mIsCalling is still
                // false, the chat line reads as cancelled.
                hangUp(PhoneType.DefaultType);
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                ToastUtil.showToast("接听失败");
                hangUp(PhoneType.DefaultType);
            }
        });
    }

    // 接通：开始计时（心跳提交订单）
    private void startCalling() {
        // Set first, so any later hang-up logs the call duration instead of a cancel or hung-up
        // line.
        mIsCalling = true;
        // CallTimeManage counts the seconds that durationMsg later formats.
        CallTimeManage.getInstance().startTimer();
        if (mOnCallListener != null) {
            mOnCallListener.calling();
        }
    }

    /**
     * 挂断当前通话；没有通话时不做任何事
     */
    public void hangUp(PhoneType type) {
        if (!hasCall()) {
            return;
        }
        String content;
        // Refuse is checked before the connected state. Otherwise a connected call logs its
        // duration and an unconnected one the cancel line; for example, HangUp after 75 connected
        // seconds writes 通话时长 00:01:15.
        if (type == PhoneType.Refuse) {
            content = CALL_MSG_PREFIX + "已拒绝";
        } else if (mIsCalling) {
            content = durationMsg();
        } else {
            content = CALL_MSG_PREFIX + "已取消";
        }
        callEnd(content, true, UserConfigManage.getInstance().getUserHeadUrl());
    }

    /**
     * 挂断当前通话，content 记入与对方的聊天
     */
    public void hangUp(String content) {
        // Does not check hasCall itself; callEnd does, so this is also a no-op when there is no
        // call.
        callEnd(content, true, UserConfigManage.getInstance().getUserHeadUrl());
    }

    /**
     * 结束当前通话：挂断、停止计时与铃声、通知通话界面，并在聊天中记下 content
     * （selfSend 为自己发出，headUrl 为该消息的头像）
     */
    public void callEnd(String content, boolean selfSend, String headUrl) {
        if (!hasCall()) {
            return;
        }
        // Captured before the reset below, because the evaluation check at the end needs the state
        // the call had.
        boolean wasCallOut = mCallOut;
        boolean wasCalling = mIsCalling;
        // Once mAVChatData and mIsCalling are cleared just after, hasCall is false, so a callEnd
        // triggered again from a listener returns at once.
        AVChatManager.getInstance().hangUp(null);
        mAVChatData = null;
        mCallOut = false;
        mIsCalling = false;
        CallTimeManage.getInstance().clearTimer();
        // Stops whatever ringback tone or ringtone SoundPlayer is playing for this call.
        SoundPlayer.instance(CustomeApplication.getContext()).stop();
        VoipCallService.stopService();

        // mCallingUserInfo is not cleared here, so after the call it still names the last partner.
        if (mCallingUserInfo != null && content != null) {
            WYCChatManage.getInstance().sendLocalSysMsg(content, String.valueOf(mCallingUserInfo.getUid()),
                    mCallingUserInfo.getUsername(), selfSend, headUrl);
        }
        if (mOnCallListener != null) {
            mOnCallListener.callEnd();
        }
        // 呼出的通话接通过，挂断后评价
        if (wasCallOut && wasCalling && mCallingUserInfo != null) {
            Message msg = Message.obtain();
            msg.what = MessageConst.CalledEvaluation;
            msg.obj = mCallingUserInfo;
            EventBus.getDefault().post(msg);
        }
    }

    private boolean hasCall() {
        // True for a pending call (mAVChatData set) or a connected one (mIsCalling), including one
        // marked only through setCalling.
        return mAVChatData != null || mIsCalling;
    }

    private String durationMsg() {
        int time = CallTimeManage.getInstance().getCallTime();
        // Splits seconds into hours, minutes and seconds: 3725 gives 3725/3600 = 1, 3725%3600/60 =
        // 2, 3725%60 = 5, so 01:02:05.
        return CALL_MSG_PREFIX + "通话时长 " + String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
    }

    /**
     * 切换静音，返回切换后是否静音
     */
    public boolean changeMuteStatu() {
        // The current state comes from AVChatManager, not a local field, so the toggle stays right
        // even if muting changed elsewhere.
        boolean mute = !AVChatManager.getInstance().isLocalAudioMuted();
        AVChatManager.getInstance().muteLocalAudio(mute);
        return mute;
    }

    /**
     * 切换免提，返回切换后是否免提
     */
    public boolean changeHandsFreeStatu() {
        boolean handsFree = !AVChatManager.getInstance().speakerEnabled();
        AVChatManager.getInstance().setSpeaker(handsFree);
        return handsFree;
    }

    /**
     * 是否有通话（来电待接或进行中）
     */
    public boolean isInCall() {
        return mAVChatData != null;
    }

    public boolean isCalling() {
        return mIsCalling;
    }

    /**
     * Changing this flag changes hasCall, and so whether hangUp and callEnd act at all.
     */
    public void setCalling(boolean isCalling) {
        mIsCalling = isCalling;
    }

    public long getCallId() {
        return mCallId;
    }

    public CallingUserInfo getCallingUserInfo() {
        return mCallingUserInfo;
    }

    public void setCallingUserInfo(CallingUserInfo callingUserInfo) {
        mCallingUserInfo = callingUserInfo;
    }

    public void setOnCallingListner(OnCallListener listener) {
        mOnCallListener = listener;
    }

    /**
     * 通话界面的回调
     */
    public interface OnCallListener {
        // 已接通
        void calling();

        // 通话结束
        void callEnd();

        // 已呼出，等待对方接听
        void callOut();
    }
}
