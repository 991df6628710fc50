/*
 * Reacts to remote-control command messages sent as JSON text. It reads two user ids, a name, a
 * command type, a status and a server request id, then picks a branch by type. Type 100 looks up
 * the requesting user and opens the request screen; type 101 goes to controllerBack; types 0 to 9
 * change or end a running control session depending on status. The work happens in the String
 * overload, which BaseEvent.handleEvent calls after the Message overload and only when the message
 * object is a non-empty String. Ending a session resets shared state in AirCupManage,
 * AircupConnectTimeManage and OnlineTimeManage.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.eltalin.xys.manage.AirCupManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.manage.timer.AircupConnectTimeManage;
import com.eltalin.xys.manage.timer.OnlineTimeManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.module.sayu.view.activity.AirCupRemoteControllActivity;
import com.eltalin.xys.module.sayu.view.activity.AirCupRemoteRequestActivity;
import com.eltalin.xys.module.sayu.view.activity.AircupRemoteShowActivity;
import com.eltalin.xys.module.sayu.view.activity.AircupScanWifiActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.CallingUserInfoResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AircupCommandMsgEvent extends BaseEvent {
    /**
     * Values of the JSON status key; STATUS_WAIT has no case in either switch, so a status of 0
     * changes nothing.
     */
    private static final int STATUS_WAIT = 0;
    private static final int STATUS_CONNECT = 1;
    private static final int STATUS_DIS_CONNECT = 2;
    private static final int STATUS_TIME_OUT = 3;

    /**
     * Left empty because every value this event needs comes in the JSON string given to the other
     * overload.
     */
    @Override
    protected void handle(Activity context, Message message) {
    }

    @Override
    protected void handle(final Activity context, String content) {
        // Calls BaseEvent's default, which does nothing.
        super.handle(context, content);
        try {
            // All six keys are required: getInt or getString throws JSONException when a key is
            // missing or of the wrong kind. Every read happens before any action, so such a
            // message has no effect beyond the logged stack trace.
            JSONObject jsonObject = new JSONObject(content);
            int fuid = jsonObject.getInt("ouid");
            int buid = jsonObject.getInt("buid");
            String name = jsonObject.getString("name");
            int type = jsonObject.getInt("type");
            int status = jsonObject.getInt("status");
            final int oid = jsonObject.getInt("oid");
            if (type == 100) {
                //apk 连接请求 ouid 控制方
                new UserModel(new UserModelResult() {
                    @Override
                    public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
                        if (result != null) {
                            if (result.getStatus() != 1) {
                                ToastUtil.showToast(result.getContent());
                            } else {
                                AirCupRemoteRequestActivity.startActivity(context, result.getUserInfo(), 2, oid);
                            }
                        }
                    }
                }).requestUserDataByVoipAccount(String.valueOf(fuid));
            } else if (type == 101) {
                //apk 连接回复 ouid 控制方
                controllerBack(context, fuid, buid, name, status, oid);
            } else if (type >= 0 && type <= 9) {
                //控制空调的操作
                switch (status) {
                    case STATUS_CONNECT:
                        // The mode follows the command type: a type of 3 with status 1 sets the
                        // mode to 3 and updates the showing screen to 3.
                        AirCupManage.getInstance().changeAricupMode(type);
                        AircupRemoteShowActivity.changeShowStatus(type);
                        ToastUtil.showToast("模式切换");
                        break;
                    case STATUS_DIS_CONNECT:
                        // Disconnect and timeout run the same teardown: mode back to 0, both
                        // control screens closed, the connect timer stopped and the online state
                        // set back to normal. Only the dialog text differs.
                        AirCupManage.getInstance().changeAricupMode(0);
                        AirCupRemoteControllActivity.finisActivity();
                        AircupRemoteShowActivity.finishActivity();
                        AircupConnectTimeManage.getmInstance().stopTimer();
                        OnlineTimeManage.getInstance().changeOnLineTimeStatus(OnlineTimeManage.STATUS_NOMALL);
                        showNotifyDialog(context, "对方中断了控制连接");
                        break;
                    case STATUS_TIME_OUT:
                        AirCupManage.getInstance().changeAricupMode(0);
                        AirCupRemoteControllActivity.finisActivity();
                        AircupRemoteShowActivity.finishActivity();
                        AircupConnectTimeManage.getmInstance().stopTimer();
                        OnlineTimeManage.getInstance().changeOnLineTimeStatus(OnlineTimeManage.STATUS_NOMALL);
                        showNotifyDialog(context, "请求已经过期");
                        break;

                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * apk 连接回复 控制方
     *
     * @param oid     这个是服务器生成的一次请求的标示
     */
    private void controllerBack(final Activity context, int fuid, int buid, String name, int status, final int oid) {
        // Replies are sorted by comparing the ids with the local user id; the connect case acts
        // only when the local user is the fuid side.
        switch (status) {
            case STATUS_CONNECT:
                if (fuid == UserConfigManage.getInstance().getUserId()) {
                    new UserModel(new UserModelResult() {
                        @Override
                        public void requestUserDataByVoipAccount(CallingUserInfoResult result) {
                            if (result != null) {
                                if (result.getStatus() != 1) {
                                    ToastUtil.showToast(result.getContent());
                                } else {

                                    AircupRemoteShowActivity.startActivity(context, result.getUserInfo(), oid);
                                    OnlineTimeManage.getInstance().changeOnLineTimeStatus(OnlineTimeManage.STATUS_AIRCUP_CONNECT);
                                    AirCupRemoteRequestActivity.finishActivity();
                                    AircupScanWifiActivity.finishActivity();
                                }
                            }
                        }
                    }).requestUserDataByVoipAccount(String.valueOf(buid));
                }
                break;
            case STATUS_DIS_CONNECT:
                //对方取消连接
                if (fuid != UserConfigManage.getInstance().getUserId()) {
                    showNotifyDialog(context, "对方取消了控制请求");
                } else {
                    showNotifyDialog(context, "对方暂时无法接受您的请求");
                }
                break;
            case STATUS_TIME_OUT:
                if (fuid == UserConfigManage.getInstance().getUserId()) {
                    // Reached only when the local user is both fuid and buid; the notice text then
                    // starts with the name value.
                    if (buid == UserConfigManage.getInstance().getUserId()) {
                        showNotifyDialog(context, name + "请求您控制神器，已超时");
                    } else {
                        showNotifyDialog(context, "对方暂时无法接受您的请求");
                    }
                }
                break;
        }
    }

    /**
     * Opens a text notice dialog; its confirm button closes the request screen, and cancel does
     * nothing.
     */
    private void showNotifyDialog(final Activity context, final String message) {
        GlobalTextNotifyDialogFragment textNotifyDialog = (GlobalTextNotifyDialogFragment) GlobalTextNotifyDialogFragment.showDialog(context, GlobalTextNotifyDialogFragment.class);
        textNotifyDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                textViewMap.get("notify_message").setText(message);
                textViewMap.get("bottom_message").setText("我知道了");
            }
        });
        textNotifyDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void cancel(String... params) {

            }

            @Override
            public void confirm(String... params) {
                AirCupRemoteRequestActivity.finishActivity();
            }
        });

    }
}
