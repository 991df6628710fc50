/*
 * Holds a status answer with a list of TalkKingList entries, each a user's uid, nickname and
 * avatar with an int num.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class TalkKingListResult extends StatusResult {

    /**
     * Null until set; the getter returns this same list, so changes made through it stick.
     */
    private List<TalkKingList> data;

    public List<TalkKingList> getData() {
        return data;
    }

    public void setData(List<TalkKingList> data) {
        this.data = data;
    }

    public static class TalkKingList {

        private String avatar;
        /**
         * num and uid are ints, so both read 0 when unset; nothing here orders the entries by num.
         */
        private int num;
        private int uid;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
