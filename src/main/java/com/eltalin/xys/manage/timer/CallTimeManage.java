/*
 * Counts the seconds of an ongoing call and, once a minute, submits the call status to the server
 * and acts on the reply. startTimer builds a fresh Timer whose task runs every second, starting at
 * once: it posts the formatted time on the EventBus when the call is in the background, notifies
 * each observer, submits status on multiples of 60, then increments the count. A reply whose
 * status is not 1 ends the call; a remaining duration of 1 posts a low-balance message. clearTimer
 * cancels the Timer and resets the count and background flag.
 */
package com.eltalin.xys.manage.timer;

import com.eltalin.xys.reciver.MessageConst;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.forlong401.log.transaction.log.manager.LogManager;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.CallStatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.util.LogUtil;

/**
 * 提交通话心跳的类
 * 
 */
public class CallTimeManage {

    private int mCallTime;
    /**
     * When true, each tick also posts a CallingBackgroundNotify message with arg1 1 and the
     * hh:mm:ss time in obj; clearTimer sets it back to false.
     */
    private boolean isCallingBackGround = false;
    private Timer mTimer;
    private static CallTimeManage mCallTimeManage;

    public static CallTimeManage getInstance() {
        if (mCallTimeManage == null) {
            mCallTimeManage = new CallTimeManage();
        }
        return mCallTimeManage;
    }

    public int getCallTime() {
        return mCallTime;
    }

    public boolean isCallingBackGround() {
        return isCallingBackGround;
    }

    public void setCallingBackGround(boolean isCallingBackGround) {
        this.isCallingBackGround = isCallingBackGround;
    }

    /**
     * The count starts at 0 and the first tick runs immediately, so tick n reports n-1 seconds.
     */
    public  void startTimer() {
        if (mTimer != null) {
            clearTimer();
        }
        mTimer = new Timer();
        mCallTime = 0;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isCallingBackGround) {
                    Log.e("ageng", "mCallTime====="+mCallTime);
                    Log.e("ageng", "mCallTime1====="+formatTime(mCallTime));
                    Message msg = Message.obtain();
                    msg.what = MessageConst.CallingBackgroundNotify;
                    msg.obj = formatTime(mCallTime);
                    msg.arg1 = 1;
                    EventBus.getDefault().post(msg);
                }
                for (TimerObserver observer : observers) {
                    observer.timeChanged(mCallTime);
                    observer.timeChanged(mCallTime, formatTime(mCallTime));
                }
                // The count is checked before it is incremented, so status is submitted at 0, 60,
                // 120 seconds and so on: on the very first tick, then once a minute.
                if (mCallTime % 60 == 0) {
                    final int orderId = WYCVoiceManage.getInstance().getCallingUserInfo()
                            .getNomalOrderId();
                    LogUtil.d("CallTimeManage == "+orderId);
                    if(orderId != 0){ //orderId为0时不提交订单状态
                    final long callId = WYCVoiceManage.getInstance().getCallId();
                    new VoicerModel(new VoicerModelResult(){
                        @Override
                        public void requestSubmitCallingStatuResult(CallStatusResult connectStatu) {
                            
                            if(connectStatu == null){
                                LogManager.getManager(CustomeApplication.getContext()).log("callEnd","提交通话订单返回null",3);
                            }else{
                                if(connectStatu.getStatus() != 1){ //连接不同的情况
                                    // The end message is posted, the server's content shown and
                                    // the call hung up with DefaultType, in that order.
                                    Message msg = Message.obtain();
                                    msg.what = MessageConst.RequestCallingEnd;
                                    EventBus.getDefault().post(msg);
                                    ToastUtil.showToast(connectStatu.getContent());
                                    WYCVoiceManage.getInstance().hangUp(WYCVoiceManage.PhoneType.DefaultType);
                                    LogManager.getManager(CustomeApplication.getContext()).log("callEnd","提交通话订单失败，失败原因 == "+connectStatu.getContent(),3);
                                }else{
                                    // Any remaining value other than 1 is only logged.
                                    int remainMini = connectStatu.getDuration();
                                    if(remainMini == 1){//还有一分钟时
                                        Message msg = Message.obtain();
                                        msg.what = MessageConst.RemainFeeNotEnough;
                                        EventBus.getDefault().post(msg);
                                    }
                                    LogUtil.d("剩余通话时间："+remainMini);
                                }
                            }
                        }
                        
                        
                    }).requestSubmitCallingStatu(callId, orderId, new Response.ErrorListener() {
                        
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error is only logged; the call keeps running and the next
                            // submission comes 60 seconds later.
                            LogManager.getManager(CustomeApplication.getContext()).log("callEnd","提交通话订单返回异常 error = "+error.getMessage(),3);
                        }
                    });
                    }
                }
                mCallTime++;
            }
        }, 0, 1000);
    }

    /**
     * Copy-on-write, so observers can be registered or cancelled while a tick is iterating over
     * them.
     */
    private List<TimerObserver> observers = new CopyOnWriteArrayList<TimerObserver>();

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, so "01:02:05". Hours
     * are not capped, so 90000 gives "25:00:00".
     */
    private String formatTime(int time) {
        int h = time / 3600;
        int m = time % 3600 / 60;
        int s = time % 60;
        
        return getStringFormat(h) + ":" + getStringFormat(m) + ":" + getStringFormat(s);
    }
    
    /**
     * Pads only single digits: 7 becomes "07", 42 stays "42" and 123 stays "123".
     */
    private String getStringFormat(int in){
        String sin;
        if (in < 10) {
            sin = "0" + in;
        } else {
            sin = String.valueOf(in);
        }
        return sin;
    }

    /**
     * Does nothing when no timer exists, so the background flag and the end notice are handled
     * only while a timer is running.
     */
    public void clearTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
            this.mCallTime = 0;
            if (isCallingBackGround) {
                Message msg = Message.obtain();
                msg.what = MessageConst.CallingBackgroundNotify;
                // arg1 is 0 here and obj is not set, unlike the ticks, which send arg1 1 with the
                // formatted time.
                msg.arg1 = 0;
                EventBus.getDefault().post(msg);
            }
            isCallingBackGround = false;
        }
    }

    public void registObserver(TimerObserver observer) {
        observers.add(observer);
    }

    public void cancelObserver(TimerObserver observer) {
        observers.remove(observer);
    }

    /**
     * Both methods are called on each tick, first with the raw seconds and then with the same
     * value and its hh:mm:ss form.
     */
    public interface TimerObserver {
        public void timeChanged(int time);

        public void timeChanged(int time, String chageTime);

    }
}
