/*
 * Holds one nested data object with two name strings and three integer flags, added to what
 * StatusResult carries. Nothing is computed, and every value passes through unchanged.
 */
package com.eltalin.xys.net.entry;

public class InfoMoreResponse extends StatusResult {
    private InfoMoreDataResponse data;

    public InfoMoreDataResponse getData() {
        return data;
    }

    public void setData(InfoMoreDataResponse data) {
        this.data = data;
    }

    public static class InfoMoreDataResponse {
        /**
         * Both name fields stay null if never assigned.
         */
        private String lnickname;
        private String newname;
        /**
         * These three flags are ints, not booleans, so code reading them must compare against
         * numbers; each defaults to 0 when never set.
         */
        private int hideme;
        private int hidehe;
        private int isblack;

        public String getLnickname() {
            return lnickname;
        }

        public void setLnickname(String lnickname) {
            this.lnickname = lnickname;
        }

        public String getNewname() {
            return newname;
        }

        public void setNewname(String newname) {
            this.newname = newname;
        }

        public int getHideme() {
            return hideme;
        }

        public void setHideme(int hideme) {
            this.hideme = hideme;
        }

        public int getHidehe() {
            return hidehe;
        }

        public void setHidehe(int hidehe) {
            this.hidehe = hidehe;
        }

        public int getIsblack() {
            return isblack;
        }

        public void setIsblack(int isblack) {
            this.isblack = isblack;
        }
    }
}
