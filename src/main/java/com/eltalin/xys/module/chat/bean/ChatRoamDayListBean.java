/*
 * Response type whose data field is a list of entries, each holding three strings named y, m and
 * d, with plain getters and setters and no checks or conversions.
 */
package com.eltalin.xys.module.chat.bean;

import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class ChatRoamDayListBean extends StatusResult {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Kept as strings, so any numeric use needs parsing by the caller.
         */
        private String y;
        private String m;
        private String d;

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }
    }
}
