/*
 * Dispatches incoming Android messages to event handlers chosen by message.what. The static
 * handleEvent maps each code, from MessageConst or CustomAttachmentType, to a new BaseEvent
 * subclass instance, or handles a few codes inline. It then calls the Message handler and, when
 * message.obj is a non-empty String, the String handler as well. Subclasses must implement the
 * Message handler and may override the String one, whose default does nothing. A fresh handler
 * object is made for each message, so no state is kept here between messages.
 */
package com.eltalin.xys.event;

import android.app.Activity;
import android.os.Message;
import android.widget.ImageView;

import com.eltalin.xys.R;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.entry.parser.CustomAttachmentType;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalImageNotifyDialogFragment;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {

    public static void handleEvent(Activity context, Message message) {
        BaseEvent baseEvent = null;
        // Codes from MessageConst and CustomAttachmentType share one switch, so Java requires
        // every case value here to be distinct across both sets.
        switch (message.what) {
            case MessageConst.VoipRegistFailed:
                baseEvent = new VoipRegistFailEvent();
                break;
            case MessageConst.CallStatusIncoming:
                baseEvent = new CallIncomingEvent();
                break;
            case MessageConst.CompleteInfo:
                baseEvent = new CompleteInfoSuccessEvent();
                break;
            case MessageConst.RequestCallingEnd:
                baseEvent = new CallEndEvent();
                break;
            case CustomAttachmentType.ReceiveReplyPost:
                baseEvent = new ReceiveReplyPostEvent();
                break;
            case CustomAttachmentType.ReceiveFlowerMessage:
                // Flower messages are dropped by returning early when no user is logged in, so
                // neither handler runs.
                if (UserConfigManage.getInstance().isUserLogined()) {
                    baseEvent = new ReciveFlowerEvent();
                } else {
                    return;
                }
                break;
            case CustomAttachmentType.ReceiveCallEvaluation:
                baseEvent = new EvaluationResultEvent();
                break;
            case MessageConst.RemainFeeNotEnough:
                baseEvent = new CallingFeeNotEnoughEvent();
                break;
            case CustomAttachmentType.HeightQualityCallWait:
                baseEvent = new HeightQualityCallEvent();
                break;
            case CustomAttachmentType.BeNoticed:
                baseEvent = new BeNoticedEvent();
                break;
            case CustomAttachmentType.ExperienceChanged:
                baseEvent = new ExperienceChangeEvent();
                break;
            case CustomAttachmentType.ReceiverChat5Price:
                baseEvent = new Chat5maoReciveEvent();
                break;
            case CustomAttachmentType.SenderChat5PriceOk:
                baseEvent = new Chat5maoSenderEvent();
                break;
            case MessageConst.NetworkChangeMessage:
                baseEvent = new NetworkChangedEvent();
                break;
            case MessageConst.RepeatLogined:
                baseEvent = new RepeatLoginEvent();
                break;
            case CustomAttachmentType.ComplaintNotify:
                baseEvent = new ComplaintNotifyEvent();
                break;
            case CustomAttachmentType.AircupCommandMsg:
                baseEvent = new AircupCommandMsgEvent();
                break;
            case CustomAttachmentType.ForceUserOffline:
                // Handled inline with no event object. If the text is not valid JSON, the
                // constructor throws first and user info is not cleared. If only the content key
                // is missing, the info has already been cleared before the exception.
                try {
                    JSONObject jsonObj = new JSONObject((String) message.obj);
                    UserConfigManage.getInstance().clearUserInfo(context);
                    ToastUtil.showToast(jsonObj.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MessageConst.PayAliResult:
                baseEvent = new AlipayResultEvent();
                break;
            case CustomAttachmentType.ReceiveSystemNotify:
                baseEvent = new AssistantEvent();
                break;
            case MessageConst.CalledEvaluation:
                baseEvent = new CallendEvaluatEvent();
                break;
            case MessageConst.UserLogin:
                baseEvent = new LoginEvent();
                break;
            case MessageConst.UserLogout:
                baseEvent = new LogoutEvent();
                break;
            case MessageConst.CallingBackgroundNotify:
                baseEvent = new BackgroundCallingEvent();
                break;
            // A hang-up notice and a RequestCallingEnd message both go to CallEndEvent.
            case CustomAttachmentType.CallHangup:
                baseEvent = new CallEndEvent();
                break;
            case MessageConst.PayWeiXinResult:
                baseEvent = new WeixinPayResultEvent();
                break;

            case MessageConst.OtherPartyBusy:
                // Shown inline; the image is set only when a current calling user exists, and
                // otherwise this code leaves it untouched.
                GlobalImageNotifyDialogFragment imageNotifyDialog = (GlobalImageNotifyDialogFragment) GlobalImageNotifyDialogFragment.showDialog(context, GlobalImageNotifyDialogFragment.class);
                imageNotifyDialog.setOnCustomDialogImage(new BaseDialogFragment.DialogFragmentSetImage() {
                    @Override
                    public void customDialogImage(HashMap<String, ImageView> imageViewMap) {
                        CallingUserInfo callingUserInfo = WYCVoiceManage.getInstance().getCallingUserInfo();
                        if (callingUserInfo != null) {
                            // A gender of 1 picks the second image; any other value picks the
                            // first.
                            if (callingUserInfo.getGender().equals("1")) {
                                imageViewMap.get("image_notify_image").setImageResource(R.drawable.making_not_online2);
                            } else {
                                imageViewMap.get("image_notify_image").setImageResource(R.drawable.making_not_online);
                            }

                        }
                    }
                });
                break;
            case MessageConst.UmoneyNotEnough:
                baseEvent = new UmoneyNotEnoughEvent();
                break;
            case CustomAttachmentType.SendVip:
                baseEvent = new SendVipEvent();
                break;

            // Unknown codes, like the inline branches, leave baseEvent null, so no handler runs
            // afterward.
            default:
                break;
        }
        // The order matters to subclasses: the Message handler always runs first, and the String
        // handler runs only for a non-empty String object. An empty string or an Integer obj, for
        // example, skips it.
        if (baseEvent != null) {
            baseEvent.handle(context, message);
            if (message.obj instanceof String) {
                String content = (String) message.obj;
                if (content != null && content.isEmpty() == false) {
                    baseEvent.handle(context, content);
                }
            }
        }

    }

    /**
     * Every subclass must handle the raw Message, even when it only uses the String overload.
     */
    protected abstract void handle(Activity context, Message message);

    /**
     * The default does nothing, so subclasses that ignore the text need not override it.
     */
    protected void handle(Activity context, String content) {

    }

}
