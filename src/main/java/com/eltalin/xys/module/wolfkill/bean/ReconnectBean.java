/*
 * SocketData subtype whose nested Data carries one int roomid, spelled in lower case unlike roomId
 * in EnterRoomDetail; getData() is null until set, and roomid reads 0 when absent.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class ReconnectBean extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int roomid;

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }
    }
}
