/*
 * SocketData subtype whose nested Data reports a vote as four ints around one seat. oldPoll sits
 * beside poll, so the earlier and the current value arrive in one object. All four read 0 when
 * unset, so an oldPoll of 0 cannot be told apart from none.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class WolfVotePositionFeedback extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int seat;
        private int poll;
        private int oldPoll;
        private int polltype;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getPoll() {
            return poll;
        }

        public void setPoll(int poll) {
            this.poll = poll;
        }

        public int getOldPoll() {
            return oldPoll;
        }

        public void setOldPoll(int oldPoll) {
            this.oldPoll = oldPoll;
        }

        public int getPolltype() {
            return polltype;
        }

        public void setPolltype(int polltype) {
            this.polltype = polltype;
        }
    }
}
