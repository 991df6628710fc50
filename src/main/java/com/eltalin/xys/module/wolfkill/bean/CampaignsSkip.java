/*
 * Socket message whose only payload is the speakSeat int inside Data, read as
 * getData().getSpeakSeat(); data is null until set.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class CampaignsSkip extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Defaults to 0 when never set.
         */
        private int speakSeat;

        public int getSpeakSeat() {
            return speakSeat;
        }

        public void setSpeakSeat(int speakSeat) {
            this.speakSeat = speakSeat;
        }
    }
}
