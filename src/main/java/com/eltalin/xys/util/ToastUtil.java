/*
 * Shows custom-layout toasts and drives two timed behaviours on top of them. Several simple
 * messages share one static Toast, mGlobalToast, whose view and gravity are replaced on each call,
 * so a new message takes over the previous one. Other screens build a fresh Toast per call.
 * createQuickSendFlowerToast debounces repeated gift sends per gift id with a 1.5 s Timer before
 * calling the listener. showVoiceRecordToast keeps a toast visible with a CountDownTimer that
 * stopVoiceRecordToast cancels.
 */
package com.eltalin.xys.util;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.CustomeApplication;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 带自定义逻辑的toast
 */
public class ToastUtil {

    /**
     * Shared by showToast(String), showVoicerMenuTipToast and createReciveGiftToast. It is created
     * from whichever context calls first and is never recreated.
     */
    private static Toast mGlobalToast;
    /**
     * Created, and its view inflated, only on the first call of showRecordVoiceShortNotifyToast.
     * Later calls re-show the same instance.
     */
    private static Toast voiceRecordTooShorttoast;
    /**
     * Window layout values built by setParams when the shared toast is first created.
     */
    private static WindowManager.LayoutParams mParams;

    /**
     * Holds only the latest countdown. Starting another overwrites this reference, so stopToast
     * can cancel only the newest one.
     */
    private static CountDownTimer mCountDownTimer;

    public static void showToast(String msg) {

        // Null or empty messages show nothing.
        if (msg == null || msg.equals("")) {
            return;
        }
        // A fresh view is inflated on every call and swapped into the shared toast, so no text
        // from an earlier message is reused.
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout.custom_toast_layout
                , null);
        if (mGlobalToast == null) {
            mGlobalToast = new Toast(CustomeApplication.getContext());
            setParams();
        }
        mGlobalToast.setDuration(Toast.LENGTH_SHORT);
        mGlobalToast.setView(toastView);
        mGlobalToast.setGravity(Gravity.CENTER, 0, 0);

        TextView tv = (TextView) toastView.findViewById(R.id.custom_toast_content);
        tv.setText(msg);
        mGlobalToast.show();

    }

    public static void showVoicerMenuTipToast() {
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout.voicer_tip_toast_layout
                , null);
        if (mGlobalToast == null) {
            mGlobalToast = new Toast(CustomeApplication.getContext());
            setParams();
        }
        mGlobalToast.setDuration(Toast.LENGTH_SHORT);
        mGlobalToast.setView(toastView);
        // Same shared toast as showToast(String), but placed at the bottom. Every caller sets
        // gravity again, so the last caller decides the position.
        mGlobalToast.setGravity(Gravity.BOTTOM, 0, 0);
        mGlobalToast.show();
    }

    public static void createReciveGiftToast(Activity context, int giftIcon, String showmsg) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.dialog_recive_gift, null);
        if (mGlobalToast == null) {
            mGlobalToast = new Toast(context);
            setParams();
        }
        mGlobalToast.setDuration(Toast.LENGTH_SHORT);
        mGlobalToast.setView(toastView);
        mGlobalToast.setGravity(Gravity.CENTER, 0, 0);
        SimpleDraweeView giftgif = (SimpleDraweeView) toastView.findViewById(R.id.dialog_recive_gift_gif);
        SimpleDraweeView giftImg = (SimpleDraweeView) toastView.findViewById(R.id.dialog_recive_gift_image);
        TextView giftText = (TextView) toastView.findViewById(R.id.dialog_recive_gift_text);
        giftText.setText(showmsg);
        giftImg.setImageURI(Uri.parse("res://" + SystemConfigManage.getInstance().getPackageName() + "/" + giftIcon));
        Uri uri = Uri.parse("android.resource://" + context.getResources().getResourcePackageName
                (R.drawable.chat_screen_gift_star) + "/" + context.getResources().getResourceTypeName(R.drawable
                .chat_screen_gift_star) + "/" + context.getResources().getResourceEntryName(R.drawable
                .chat_screen_gift_star));
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true)
                .build();
        giftgif.setController(controller);
        mGlobalToast.show();
    }

    /**
     * Per gift id, these hold the Timer and its pending task for the send debounce. Both are
     * changed only while holding the ToastUtil class lock.
     */
    private static HashMap<Integer, Timer> mGiftTimer = new HashMap<Integer, Timer>();
    private static HashMap<Integer, TimerTask> mGiftTask = new HashMap<Integer, TimerTask>();
    private static HashMap<Integer, Integer> mGiftNum = new HashMap<Integer, Integer>();

    /**
     * Each call shows the gift toast and restarts a 1.5 s delay for that gift id. Only the last
     * call in a burst reaches listener.sendFlower, with that call's num. Example: taps on gift 7
     * at 0 s, 1 s and 2 s cancel the first two tasks, so sendFlower(7, num of the third tap) runs
     * at about 3.5 s. synchronized on the class matches the lock taken inside the task.
     */
    public static synchronized void createQuickSendFlowerToast(Activity context, final int giftId, int giftIcon, String showMsg,
                                                  final int num, final OnSendFlowerListener listener) {
        createReciveGiftToast(context, giftIcon, showMsg);
        Timer timer;
        if (mGiftTimer.get(giftId) == null) {
            timer = new Timer();
            mGiftTimer.put(giftId, timer);
        } else {
            timer = mGiftTimer.get(giftId);
        }
        // Cancelling stops an older task that has not fired yet. The identity check inside run
        // covers one that had already started.
        if (mGiftTask.get(giftId) != null) {
            mGiftTask.get(giftId).cancel();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own background thread, not the UI thread. Unless a
                // newer task replaced this one, the timer is cancelled and dropped, so the next
                // call for this gift creates a new one.
                synchronized (ToastUtil.class) {
                    if (mGiftTask.get(giftId) != this) {
                        return;
                    }
                    mGiftTask.remove(giftId);
                    mGiftTimer.get(giftId).cancel();
                    mGiftTimer.remove(giftId);
                }
                if (listener != null) {
                    listener.sendFlower(giftId, num);
                }
            }
        };
        // The task is registered before scheduling so that run can compare itself with the map
        // entry.
        mGiftTask.put(giftId, timerTask);
        timer.schedule(timerTask, 1500);
    }

    /**
     * Describes a translucent, non-focusable, non-touchable toast window that keeps the screen on
     * and uses the SendFlowerToastAnim animation, centred horizontally with a y offset of 250.
     */
    private static void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.SendFlowerToastAnim;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                .LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.CENTER_HORIZONTAL;
        mParams.y = 250;
    }

    public static void showSuccessGetMoneyToast() {
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout.deposit_toast_layout
                , null);
        // A new Toast is built each time instead of the shared one, so it does not replace a
        // message shown through mGlobalToast.
        Toast toast = new Toast(CustomeApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    public static void showCompleteInfoToast() {
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout
                .dialog_complete_info, null);
        Toast toast = new Toast(CustomeApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Uses its own Toast rather than the shared one. The returned instance is what
     * stopVoiceRecordToast needs to cancel it. seconds is turned into milliseconds for the
     * countdown.
     */
    public static Toast showVoiceRecordToast(final OnToastStatus toastStatu, int seconds) {
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout
                .dialog_voice_record, null);
        final Toast toast = new Toast(CustomeApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // Runs a countdown of the given seconds with 200 ms ticks. The toast is re-shown on each tick to keep
        // it visible past LENGTH_SHORT, and the caller ends it with stopVoiceRecordToast.
        showToast(toast, seconds * 1000L, toastStatu);


        return toast;
    }

    /**
     * toast提示是否确定删除
     *
     * @return
     */
    public static Toast showDeleteVoteItemNotifyToast() {
        // Each call builds and shows a new toast and returns it so the caller can cancel it early.
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout
                .toast_delete_voteitem_notify, null);
        final Toast toast = new Toast(CustomeApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
        return toast;
    }

    public static Toast showSubmitFeadbackSuccessToast() {
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout
                .toast_submit_feadback_success, null);
        final Toast toast = new Toast(CustomeApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
        return toast;
    }

    public static void showRecordVoiceShortNotifyToast() {
        View toastView = LayoutInflater.from(CustomeApplication.getContext()).inflate(R.layout
                .toast_record_voice_short, null);
        // The view and settings are applied only on the first call. On later calls the toast is
        // cancelled and shown again 300 ms later, so the message restarts instead of stacking.
        if (voiceRecordTooShorttoast == null) {
            voiceRecordTooShorttoast = new Toast(CustomeApplication.getContext());
            voiceRecordTooShorttoast.setDuration(Toast.LENGTH_SHORT);
            voiceRecordTooShorttoast.setView(toastView);
            voiceRecordTooShorttoast.setGravity(Gravity.CENTER, 0, 0);
            voiceRecordTooShorttoast.show();
        } else {
            voiceRecordTooShorttoast.cancel();
            // new Handler() binds to the calling thread's Looper, so this branch must run on a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    voiceRecordTooShorttoast.show();
                }
            }, 300);
        }
    }


    public static void stopVoiceRecordToast(Toast toast) {
        stopToast(toast);
    }

    /**
     * Counts down millisInFuture in 200 ms steps. Each tick re-shows the toast and reports the
     * remaining time to toastStatu. For example, 60 000 ms gives about 300 ticks.
     */
    public static void showToast(final Toast toast, long millisInFuture, final OnToastStatus toastStatu) {
        mCountDownTimer = new CountDownTimer(millisInFuture, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // On the last tick, with 200 ms or less left, the shared text toast shows the
                // length-limit message instead of re-showing the record toast.
                if (millisUntilFinished <= 200) {
                    ToastUtil.showToast("最长可录制一分钟");
                } else {
                    toast.show();
                }
                if (toastStatu != null) toastStatu.toastTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The toast is cancelled here only when a listener was given. With null it simply
                // expires after its own duration.
                if (toastStatu != null) {
                    toast.cancel();
                    toastStatu.toastStop();
                }
            }
        }.start();

    }

    /**
     * Cancels the given toast, skipping null, and also the most recent countdown, even if that
     * countdown belongs to a different toast.
     */
    public static void stopToast(Toast toast) {
        if (toast != null) {
            toast.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public interface OnSendFlowerListener {
        void sendFlower(int giftId, int num);
    }

    public interface OnToastStatus {
        void toastTick(long time);

        void toastStop();
    }

}
