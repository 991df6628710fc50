/*
 * Runs one countdown per message id, each on its own Timer, and reports the start, each remaining
 * second and the end to the single listener given at construction. addTimer replaces any countdown
 * already stored for the id, stores a SecretTime holding the id, remaining seconds and Timer, then
 * schedules a task that fires at once and every second after. Each run lowers the stored seconds
 * by one and either reports the new value or, at zero, reports the end and cancels that Timer.
 * onStart runs on the caller's thread; the other callbacks run on Timer threads.
 */
package com.eltalin.xys.manage.timer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天阅后即焚功能
 * 
 */
public class  ChatSecretTimersMange {
    /**
     * Keyed by message id; an entry is not removed when its countdown ends, only when the same id
     * is added again.
     */
    private Map<String, SecretTime> mSecretTimers = new HashMap<>();
    private OnSecretTimeChangeListener mListener;
    private static final int MAX_TIME_SECONDS = 10; // 阅后即焚的时间值（单位秒）

    public ChatSecretTimersMange(OnSecretTimeChangeListener listener) {
        mListener = listener;
    }

    /**
     * 开启阅后即焚计时器
     * 
     * @param msgId
     *            信息ID
     */
    public void addTimer(String msgId) {

        // Without this cancel, the old task would keep running and, since it looks the entry up by
        // id, would decrement the new entry a second time each second.
        if (mSecretTimers.containsKey(msgId)) {
            SecretTime oldSecretTime = mSecretTimers.remove(msgId);
            if (oldSecretTime != null && oldSecretTime.getTimer() != null) {
                oldSecretTime.getTimer().cancel();
            }
        }

        Timer timer = new Timer();
        SecretTime secretTime = new SecretTime();
        secretTime.setMsgId(msgId);
        secretTime.setRemainSeconds(MAX_TIME_SECONDS);
        secretTime.setTimer(timer);
        mSecretTimers.put(msgId, secretTime);

        // The first run is immediate: onStart gets 10, onChanged gets 9 at once, then 8 a second
        // later, down to 1, and onTimeEnd comes about nine seconds after the start.
        timer.schedule(new MyTimerTask(msgId), 0, 1000);
        mListener.onStart(msgId, MAX_TIME_SECONDS);
    }

    class MyTimerTask extends TimerTask {
        private String msgId;

        public MyTimerTask(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {

            SecretTime secretTime = mSecretTimers.get(msgId);
            int remainTime = secretTime.getRemainSeconds() - 1;
            secretTime.setRemainSeconds(remainTime);
            // Reaching 0 or below ends the countdown; the entry stays in the map with 0 seconds
            // left.
            if (remainTime <= 0) {
                mListener.onTimeEnd(msgId);
                secretTime.getTimer().cancel();
            } else {
                mListener.onChanged(msgId, remainTime);
            }
        }
    }

    public interface OnSecretTimeChangeListener {

        /**
         * 开启阅后即焚计时器，在开启定时器后自动调用
         * 
         * @param msgId
         *            乙方 消息ID
         * @param remainTime
         *            剩余时间
         */
        void onStart(String msgId, int remainTime);

        /**
         * 阅后即焚计时时间改变，间隔一秒调用一次
         * 
         * @param msgId
         *            乙方 消息ID
         * @param remainTime
         *            剩余时间
         */
        void onChanged(String msgId, int remainTime);

        /**
         * 阅后即焚计时时间结束，倒计时为0秒时调用
         * 
         * @param msgId
         *            乙方 消息ID
         */
        void onTimeEnd(String msgId);
    }

    public class SecretTime {
        private String msgId;
        private int remainSeconds;
        private Timer timer;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public int getRemainSeconds() {
            return remainSeconds;
        }

        public void setRemainSeconds(int remainSeconds) {
            this.remainSeconds = remainSeconds;
        }

        public Timer getTimer() {
            return timer;
        }

        public void setTimer(Timer timer) {
            this.timer = timer;
        }

    }

}
