/*
 * SocketData subtype whose nested Data carries one int, speakingSeat; getData() is null until set,
 * and an unset speakingSeat reads 0, the same as seat 0.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class WhoCanSpeak extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int speakingSeat;

        public int getSpeakingSeat() {
            return speakingSeat;
        }

        public void setSpeakingSeat(int speakingSeat) {
            this.speakingSeat = speakingSeat;
        }
    }
}
