/*
 * Wraps the NetEase NIM client for login, logout, global observers, chat-room entry and exit, and
 * login-state checks, and reports outcomes as android.os.Message objects posted on the default
 * EventBus, with what set to a MessageConst code. logIn hands the credentials to AuthService, and
 * its callback posts a success or failure code. registGlobalObserver attaches or detaches the
 * other-client, online-status and custom-notification observers together. The status observer
 * starts or stops the OnlineTimeManage timer as the connection changes, and calls logOut when the
 * SDK will not log in again by itself. logOut uses the shared WYCVoiceManage instance to hang up
 * any call before the SDK logout.
 */
package com.eltalin.xys.manage.avchat;

import com.eltalin.xys.reciver.MessageConst;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.eltalin.xys.manage.NotifyManage;
import com.eltalin.xys.manage.timer.OnlineTimeManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WYCloundManage {

    public static int mReConnectTime = 0;

    private static WYCloundManage mInstance;
    private static WYCChatManage mChatInstance;
    private static WYCVoiceManage mVoiceInstance;

    /**
     * Runs once, from getInstance, and fills the static chat and voice manager references that
     * every instance method reaches the voice manager through.
     */
    private WYCloundManage() {
        super();
        mChatInstance = WYCChatManage.getInstance();
        mVoiceInstance = WYCVoiceManage.getInstance();
    }

    /**
     * Creates the single instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static WYCloundManage getInstance() {
        if (mInstance == null) {
            mInstance = new WYCloundManage();
        }
        return mInstance;
    }


    //登录云信
    public void logIn(final int uid, final String token) {
        // A uid of -1 or a null token stops here with a toast and posts no EventBus message, so
        // listeners waiting on a login result receive nothing.
        if (uid == -1 || token == null) {
            ToastUtil.showToast("用户账号信息有误，请尝试重新登录");
            return;
        }
        // When the status is already LOGINED or SYNCING (see getLoginStatus), this returns without
        // calling the SDK and again posts no message.
        if (getLoginStatus()) {

            return;
        }

        // The numeric uid becomes the account string, so uid 1024 logs in as "1024".
        LoginInfo loginInfo = new LoginInfo(String.valueOf(uid), token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {


            @Override
            public void onSuccess(LoginInfo loginInfo) {


                Log.e("WYC", "登录成功");
                Message msg = Message.obtain();
                msg.what = MessageConst.VoipRegistSuccess;
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onFailed(int code) {
                Log.e("WYC", "failCode2222 == " + code);

                Message msg = Message.obtain();
                msg.what = MessageConst.VoipRegistFailed;
                // On failure the SDK error code goes in arg1 so receivers can tell causes apart;
                // the exception path below posts the same what without setting arg1.
                msg.arg1 = code;
                EventBus.getDefault().post(msg);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("WYC", String.valueOf(throwable.getMessage()));
                Message msg = Message.obtain();
                msg.what = MessageConst.VoipRegistFailed;
                EventBus.getDefault().post(msg);
            }
        };

        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);

    }


    //注册全局Observer
    public void registGlobalObserver(boolean register) {

        // True attaches and false detaches; the one boolean drives all three observe calls, so the
        // observers are added or removed together.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
        // 如需监听用户的在线状态，则需额外添加
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
        // The notification observer is built only once and kept in the field, so a later call with
        // false hands the SDK the same instance it registered.
        if (customNotificationObserver == null) {
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                String messageBody = message.getContent();
                try {
                    // The content must be JSON with a data object holding notify_title and
                    // notify_content; a malformed body or a missing key throws JSONException,
                    // which is printed, and then no notification is created. notify_content is
                    // passed for two of the arguments.
                    JSONObject messageBosyObject = new JSONObject(messageBody);
                    JSONObject dataObject = messageBosyObject.getJSONObject("data");

                    Intent notifyIntent = new Intent(CustomeApplication.getContext(), MainActivity.class);
                    NotifyManage.getInstance().createNotification(NotifyManage.NOTIFICATION_FLAG_SYSTEM, CustomeApplication.getContext(), notifyIntent, dataObject.getString("notify_title"), dataObject.getString("notify_content"), dataObject.getString("notify_content"), false);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } // 处理收到的通知
        };
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);


    }


    private Observer<CustomNotification> customNotificationObserver;

    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {

            if (onlineClients != null && onlineClients.size() != 0) {
                OnlineClient client = onlineClients.get(0);
                switch (client.getClientType()) {
                    default:
                        break;
                }


            }


        }
    };


    // 注册监听
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {

            // One Message is obtained up front, the branch below sets its what, and it is posted
            // once at the end.
            Message msg = Message.obtain();
            // wontAutoLogin marks states from which the SDK will not log in again by itself. In
            // that case the timer stops and logOut runs before RepeatLogined is posted, so
            // listeners first receive the VoipRegistCleared that logOut posts.
            if (statusCode.wontAutoLogin()) {
                Log.e("WYC", "你已经被对方挤掉");
                msg.what = MessageConst.RepeatLogined;
                OnlineTimeManage.getInstance().stopTimer();
                WYCloundManage.this.logOut();

            } else {
                // Online time is counted only while LOGINED or SYNCING, the same two states
                // getLoginStatus treats as logged in; every other recoverable state stops the
                // timer.
                if (statusCode == StatusCode.LOGINED || statusCode == StatusCode.SYNCING) {
                    OnlineTimeManage.getInstance().startTimer();
                } else {
                    OnlineTimeManage.getInstance().stopTimer();
                }

                msg.what = MessageConst.VoipAutoRegistChanged;
            }

            EventBus.getDefault().post(msg);
        }

    };

    //登出
    public void logOut() {

        // 挂断
        mVoiceInstance.hangUp(WYCVoiceManage.PhoneType.DefaultType);

        // The call is hung up before the SDK logout, and the calling flag and listener are reset
        // after it, so no call state outlives the session; VoipRegistCleared then tells listeners
        // the login is gone.
        NIMClient.getService(AuthService.class).logout();
        // 设置正在通话标志
        mVoiceInstance.setCalling(false);
        mVoiceInstance.setOnCallingListner(null);

        Message msg = Message.obtain();
        msg.what = MessageConst.VoipRegistCleared;
        EventBus.getDefault().post(msg);

    }

    //获取登录状态
    public boolean getLoginStatus() {
        // Returns true only for LOGINED and SYNCING; every other status, unlisted ones included,
        // yields false. Unlike confirmLoginStatus, it shows no toast.
        StatusCode statusCode = NIMClient.getStatus();

        boolean status = false;
        switch (statusCode) {
            case LOGINED:
                status = true;
                break;
            case SYNCING:
                status = true;
                break;
            case CONNECTING:
                status = false;
                break;
            case FORBIDDEN:
                status = false;
                break;
            case KICK_BY_OTHER_CLIENT:
                status = false;
                break;
            case KICKOUT:
                status = false;
                break;
            case LOGINING:
                status = false;
                break;
            case NET_BROKEN:
                status = false;
                break;
            case PWD_ERROR:
                status = false;
                break;
            case UNLOGIN:
                status = false;
                break;
            case VER_ERROR:
                status = false;
                break;
            default:
                status = false;
                break;
        }

        return status;
    }


    //加入聊天室
    public void connectChatRoom(String roomId) {
        // Entering the room is asynchronous, and this method reports no outcome to its callers.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        NIMClient.getService(ChatRoomService.class)
                .enterChatRoom(data)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });

    }


    /**
     * 退出聊天室
     */
    public void leaveChatRoom(String roomId) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }


    public void sendMessage(ChatRoomMessage message) {

        NIMClient.getService(ChatRoomService.class).sendMessage(message, true);



    }

    /**
     * Uses the same logged-in test as getLoginStatus, but each listed failure state also shows a
     * toast explaining it, and unlisted states return false silently. For example, NET_BROKEN
     * returns false and shows the network-disconnected toast.
     */
    public boolean confirmLoginStatus() {

        boolean loggedIn = true;

        StatusCode status = NIMClient.getStatus();
        switch (status) {

            case LOGINED:

                break;
            case SYNCING:

                break;
            case CONNECTING:
                loggedIn = false;
                ToastUtil.showToast("正在连接服务器中，请稍后");
                break;
            case VER_ERROR:
                loggedIn = false;
                ToastUtil.showToast("客户端版本错误");
                break;
            case PWD_ERROR:
                loggedIn = false;
                ToastUtil.showToast("用户名或密码错误");
                break;
            case LOGINING:
                loggedIn = false;
                ToastUtil.showToast("正在登录中，请稍等");
                break;
            case UNLOGIN:
                loggedIn = false;
                ToastUtil.showToast("您当前处于离线状态");
                break;
            case NET_BROKEN:
                loggedIn = false;
                ToastUtil.showToast("网络连接已断开");
                break;
            case KICKOUT:
                loggedIn = false;
                ToastUtil.showToast("您已经在其他端登录");
                break;
            case FORBIDDEN:
                loggedIn = false;
                ToastUtil.showToast("您的账号被服务器禁止登录");
                break;
            case KICK_BY_OTHER_CLIENT:
                loggedIn = false;
                ToastUtil.showToast("您被同时在线的其他端主动踢掉了");
                break;
            default:
                loggedIn = false;
                break;

        }


        return loggedIn;
    }

}
