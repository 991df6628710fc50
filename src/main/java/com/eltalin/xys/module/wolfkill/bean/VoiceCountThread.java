/*
 * A per-seat countdown thread that passes the remaining seconds and its seat to a Callback. Every
 * finish report goes through finishOnce, which checks and sets finishReported under the object's
 * lock, so suspendCount and run cannot both fire onFinish for one round. startTimer and
 * continueCount clear that guard.
 */
package com.eltalin.xys.module.wolfkill.bean;

public class VoiceCountThread extends Thread {
    private boolean isContinue = true;
    private Callback callback;
    private int totalTime;

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    private int seat = -1;

    private boolean finishReported = false;

    public VoiceCountThread(Callback callback, int totalTime, int seat) {
        this.callback = callback;
        this.totalTime = totalTime;
        this.seat = seat;
    }

    public void startTimer(int totalTime) {
        isContinue = true;
        this.totalTime = totalTime;
        synchronized (this) {
            // Cleared under the lock before start, so a finish reported earlier does not suppress
            // this run's report.
            finishReported = false;
        }
        start();
    }

    /**
     * Fires onFinish at once. run does not fire it again for the same seat when it next sees the
     * cleared flag.
     */
    public void suspendCount() {
        this.isContinue = false;
        finishOnce();
    }

    public void continueCount() {
        synchronized (this) {
            finishReported = false;
        }
        this.isContinue = true;
    }

    private synchronized void finishOnce() {
        if (!finishReported) {
            finishReported = true;
            callback.onFinish(seat);
        }
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void addTime(int time) {
        this.totalTime += time;
    }

    public interface Callback{
        void onTimeRemain(int remain, int seat);
        void onFinish(int seat);
    }

    @Override
    public void run() {
        super.run();
        while (totalTime > 0) {
            callback.onTimeRemain(totalTime, seat);
            // Decremented right after the report and before sleeping. With totalTime 3 it reports
            // 3, 2 and 1, then leaves the loop after the third sleep.
            totalTime--;

            if (!isContinue) {
                finishOnce();
                return;
            }
            if (isContinue) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!isContinue) {
                finishOnce();
                return;
            }
        }
        // Reached when the count hits zero. onFinish fires only if the flag has been cleared, so a
        // normal expiry reports nothing.
        if(!isContinue)
        {
            finishOnce();
        }
    }
}
