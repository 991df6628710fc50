/*
 * Periodically reports the user's online status through HttpManage while a user is logged in. The
 * submit type sets the period: 300 seconds for STATUS_NOMALL, 60 for STATUS_AIRCUP_CONNECT or any
 * other value. changeOnLineTimeStatus stores the new type, recomputes the period and restarts the
 * timer; each start submits once at once.
 */
package com.eltalin.xys.manage.timer;

import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.UserConfigManage;

import java.util.Timer;
import java.util.TimerTask;

import org.litepal.util.LogUtil;

public class OnlineTimeManage {

    private static OnlineTimeManage mInstance;

    /**
     * The period is computed from the default type here, so the first startTimer uses 300 seconds.
     */
    private OnlineTimeManage() {
        changeCurrentSubmitTimeGap();
    }

    public static OnlineTimeManage getInstance() {
        return null == mInstance ? mInstance = new OnlineTimeManage() : mInstance;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    /** 当前提交时间间隔 */
    private int mCurrenttSubmitTimeGap;
    /** 当前提交状态 */
    private int mCurreentSubmitType = STATUS_NOMALL;
    public static final int STATUS_NOMALL = 0;
    public static final int STATUS_AIRCUP_CONNECT = 1;

    public void startTimer() {
        // Stopping first means repeated starts never leave two timers; with no user logged in
        // nothing is scheduled and any previous timer stays stopped.
        stopTimer();
        if (UserConfigManage.getInstance().isUserLogined()) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    LogUtil.d("提交服务器更新时间： type == " + mCurreentSubmitType);
                    HttpManage.getInstance().requestSubmitOnlineStatu(mCurreentSubmitType);
                }
            };
            // The period is in milliseconds, so a 60-second gap becomes 60000.
            mTimer.schedule(mTimerTask, 0, mCurrenttSubmitTimeGap * 1000);
        }
    }

    public void changeOnLineTimeStatus(int status) {
        this.mCurreentSubmitType = status;
        changeCurrentSubmitTimeGap();
        startTimer();
    }

    private void changeCurrentSubmitTimeGap() {
        switch (mCurreentSubmitType) {
            case STATUS_NOMALL:
                mCurrenttSubmitTimeGap = 300;
                break;
            case STATUS_AIRCUP_CONNECT:
                mCurrenttSubmitTimeGap = 60;
                break;

            default:
                mCurrenttSubmitTimeGap = 60;
                break;
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, which is why startTimer always creates a new one.
     */
    public void stopTimer() {
        if (null != mTimer)
            mTimer.cancel();
        mTimer = null;
    }
}
