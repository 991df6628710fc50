/*
 * Holds a status answer with a list of TopLevGiftList entries, each a uid, an avatar, a username
 * and an int num.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class TopLevGiftListResult extends StatusResult {

    /**
     * Null until set; returned as the same list, so edits made through the getter reach this
     * object.
     */
    private List<TopLevGiftList> data;

    public List<TopLevGiftList> getData() {
        return data;
    }

    public void setData(List<TopLevGiftList> data) {
        this.data = data;
    }

    public static class TopLevGiftList {

        private int uid;
        private String avatar;
        private String username;
        /**
         * An int that reads 0 when unset. The list order is kept as given, not sorted by num.
         */
        private int num;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
