/*
 * SocketData subtype whose data is a List of Data rows, iterated straight from getData(). Each row
 * adds canPoll to the seat and isPoll pair also used by WhoCanBeKill.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;
import java.util.List;

public class WhoCanBeVote extends SocketData {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private int seat;
        private int isPoll;
        /**
         * canPoll and isPoll are separate ints that nothing here keeps consistent with each other;
         * unset values read 0.
         */
        private int canPoll;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getIsPoll() {
            return isPoll;
        }

        public void setIsPoll(int isPoll) {
            this.isPoll = isPoll;
        }

        public int getCanPoll() {
            return canPoll;
        }

        public void setCanPoll(int canPoll) {
            this.canPoll = canPoll;
        }
    }
}
