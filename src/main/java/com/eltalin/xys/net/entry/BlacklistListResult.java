/*
 * Response extending StatusResult with a list of BlackList entries. Each entry holds a username
 * string, an avatar string and an int buid.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class BlacklistListResult extends StatusResult {
    /**
     * Null until setData is called; the list reference is stored as given.
     */
    private List<BlackList> data;

    public List<BlackList> getData() {
        return data;
    }

    public void setData(List<BlackList> data) {
        this.data = data;
    }

    public static class BlackList {
        private String username;
        private String avatar;

        /**
         * Reads 0 when never set, since Java zero-fills int fields.
         */
        private int buid;

        public int getBuid() {
            return buid;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
