/*
 * SocketData subtype with the same one-field shape as SeatResult and TalkBean: a nested Data
 * holding an int seat, 0 when unset, behind a getData() that is null until set.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class UserQuiteChangeInfo extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int seat;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }
    }
}
