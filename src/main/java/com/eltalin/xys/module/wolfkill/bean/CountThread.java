/*
 * Counts down in whole seconds on its own thread, reporting each remaining value to a Callback and
 * calling onFinish when the count reaches zero or the continue flag is cleared. The owner builds
 * it with a callback, then calls startTimer, which resets the flag and the count before starting
 * the thread. suspendCount, setTotalTime and addTime change the same fields that run reads on
 * every pass.
 */
package com.eltalin.xys.module.wolfkill.bean;

public class CountThread extends Thread {
    private boolean isContinue = true;
    private Callback callback;
    private int totalTime;

    public CountThread(Callback callback, int totalTime) {
        this.callback = callback;
        this.totalTime = totalTime;
    }

    public void startTimer(int totalTime) {
        isContinue = true;
        this.totalTime = totalTime;
        // Thread.start may run only once per object, so a second startTimer call on the same
        // instance throws IllegalThreadStateException.
        start();
    }

    public void suspendCount() {
        this.isContinue = false;
    }

    public void continueCount() {
        this.isContinue = true;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void addTime(int time) {
        this.totalTime += time;
    }

    public interface Callback{
        void onTimeRemain(int remain);
        void onFinish();
    }

    @Override
    public void run() {
        super.run();
        // Reports before decrementing. With totalTime 3 it reports 3, 2, 1 and then calls
        // onFinish. A cleared flag ends the thread after onFinish, and continueCount cannot revive
        // it.
        while (totalTime > 0) {
            callback.onTimeRemain(totalTime);
            if (!isContinue) {
                callback.onFinish();
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the current second short; the loop still decrements and
                // carries on.
                e.printStackTrace();
            }
            totalTime--;
            if (!isContinue) {
                callback.onFinish();
                return;
            }
        }
        callback.onFinish();
    }
}
