/*
 * Runs the resend countdown on a java.util.Timer with a task that ticks at once and then every
 * 1000 ms. Each tick reads and lowers the shared count under the instance lock, then tells the
 * observers after the lock is released. startTimer and clearTimer take the same lock, so a tick
 * never sees a half-reset countdown.
 */
package com.eltalin.xys.manage.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码重发倒计时
 * Singleton countdown for the SMS-code resend button. Observers get the seconds left once a second
 * (60, 59, ... 0) on the timer thread; 0 means the code may be requested again.
 */
public class ValidNumTimerManager {

    private static final int VALID_NUM_SECONDS = 60;

    private static ValidNumTimerManager mInstance;

    private Timer mTimer;
    private int mTimerCount;
    private List<TimerObserver> observers = new ArrayList<TimerObserver>();

    private ValidNumTimerManager() {
    }

    public static ValidNumTimerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ValidNumTimerManager();
        }
        return mInstance;
    }

    /**
     * Seconds left before the code may be sent again; 0 when no countdown runs.
     */
    public int getTimerCount() {
        return mTimerCount;
    }

    /**
     * A running countdown is cancelled first, so only one Timer ticks and the count starts again
     * at 60.
     */
    public synchronized void startTimer() {
        if (mTimer != null) {
            clearTimer();
        }
        mTimerCount = VALID_NUM_SECONDS;
        // The task keeps this local reference so that a tick can tell whether its timer is still
        // the current one.
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int time;
                synchronized (ValidNumTimerManager.this) {
                    // A tick that was already waiting on the lock when its timer was replaced or
                    // cleared exits here without changing the count or telling anyone.
                    if (mTimer != timer) {
                        return;
                    }
                    // The value sent is the count before it is lowered: 60 at start, 59 a second
                    // later, and the 61st tick sends 0 and cancels.
                    time = mTimerCount;
                    if (time <= 0) {
                        clearTimer();
                    } else {
                        mTimerCount = time - 1;
                    }
                }
                // Notifying a copy lets an observer add or remove itself inside timeChanged.
                for (TimerObserver observer : new ArrayList<TimerObserver>(observers)) {
                    observer.timeChanged(time);
                }
            }
        }, 0, 1000);
    }

    /**
     * The final tick also calls this; with no timer running it only sets the count to 0.
     */
    public synchronized void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimerCount = 0;
    }

    /**
     * Duplicates are ignored, so each observer gets one call per tick.
     */
    public void registObserver(TimerObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void cancelObserver(TimerObserver observer) {
        observers.remove(observer);
    }

    public interface TimerObserver {
        void timeChanged(int time);
    }
}
