/*
 * Keeps a shared count of elapsed seconds tied to an order id and pushes each new count to
 * registered listeners. startTimer resets the count and schedules a task, which starts at once and
 * then ticks every second, on the single Timer made in the constructor. stopTimer cancels that
 * task and resets the order id to -1 and the count to 0. Listeners sit in a copy-on-write list, so
 * one can be registered or removed during a tick without disturbing the iteration in progress.
 */
package com.eltalin.xys.manage.timer;

import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.net.entry.StatusResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import libcore.io.RequestParam;

public class AircupConnectTimeManage {

    /**
     * -1 means no order is being timed; stopTimer restores it.
     */
    private int mOrderId = -1;
    private int mCurrentTime;

    private TimerTask mTimerTask;

    private Timer mTimer;
    private List<AircupConnectTimeListener> mAircupConnectTimeListeners = new CopyOnWriteArrayList<AircupConnectTimeListener>();

    private static AircupConnectTimeManage mInstance;

    private AircupConnectTimeManage() {
        mTimer = new Timer();
    }

    public static AircupConnectTimeManage getmInstance() {
        return null == mInstance ? mInstance = new AircupConnectTimeManage() : mInstance;
    }

    /**
     * A running task is cancelled first, so only one task ticks at a time; the count restarts at 0
     * even for the same order id.
     */
    public void startTimer(int orderId) {
        if (null != mTimerTask) {
            stopTimer();
        }
        mOrderId = orderId;
        mCurrentTime = 0;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The count is incremented before listeners are notified, so the first run, at
                // once on scheduling, reports 1, a second later 2, and so on.
                ++mCurrentTime;

                for (AircupConnectTimeListener listener : mAircupConnectTimeListeners) {
                    listener.onTimeChanged(mCurrentTime);
                }

            }
        };
        // Only the TimerTask is cancelled on stop, so this shared Timer stays usable for the next
        // start.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    /**
     * True only once a task exists and has ticked at least once.
     */
    public boolean isTimerCount() {
        return (null == mTimerTask || mCurrentTime <= 0) ? false : true;
    }

    public int getOrderId() {
        return mOrderId;
    }

    public void stopTimer() {
        mOrderId = -1;
        mCurrentTime = 0;
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * regist true adds and false removes; the list allows duplicates, so a listener added twice is
     * notified twice per tick.
     */
    public void registAircupConnectTimeListener(AircupConnectTimeListener aircupConnectTimeListener,
            boolean regist) {
        if (regist) {
            this.mAircupConnectTimeListeners.add(aircupConnectTimeListener);
        } else {
            this.mAircupConnectTimeListeners.remove(aircupConnectTimeListener);
        }
    }

    private void requestUpdateConnectStatu(int oid) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "bluetooth")
                .setParams("type", 1).setParams("oid", oid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class,
                new HttpManage.RequestResultListener<StatusResult>() {

                    @Override
                    public void result(StatusResult result) {
                    }
                });
    }

    public interface AircupConnectTimeListener {
        void onTimeChanged(int time);
    }
}
