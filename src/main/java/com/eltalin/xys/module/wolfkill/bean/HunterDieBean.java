/*
 * SocketData subtype whose nested Data pairs an int seat with an int role. getData() is null until
 * setData runs, and either int reads 0 when never set, so 0 looks the same as absent.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class HunterDieBean extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int seat;
        private int role;

        public int getSeat() {
            return seat;
        }

        public void setSeat(int seat) {
            this.seat = seat;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }
}
