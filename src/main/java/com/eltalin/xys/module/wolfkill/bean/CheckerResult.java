/*
 * Socket message with a Data holding two ints, seat and isGood; data is null until setData runs.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class CheckerResult extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int seat;
        /**
         * An int rather than a boolean, so callers compare it against a number; 0 when unset.
         */
        private int isGood;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getIsGood() {
            return isGood;
        }

        public void setIsGood(int isGood) {
            this.isGood = isGood;
        }
    }
}
