/*
 * SocketData subtype whose nested Data pairs an int seat with an int readyType. Neither value is
 * range-checked, and both read 0 when never set, so seat 0 and a missing seat look the same.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class RoomReadyInfo extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int seat;
        private int readyType;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getReadyType() {
            return readyType;
        }

        public void setReadyType(int readyType) {
            this.readyType = readyType;
        }
    }
}
