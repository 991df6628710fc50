/*
 * Holds a status answer with a list of RevenueJunior entries, each pairing a user's uid, username
 * and avatar with an int profitU.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class RevenueJuniorResult extends StatusResult {

    /**
     * Null until set; stored and returned as the same list.
     */
    private List<RevenueJunior> message;

    public List<RevenueJunior> getMessage() {
        return message;
    }

    public void setMessage(List<RevenueJunior> message) {
        this.message = message;
    }

    public static class RevenueJunior {

        private String avatar;
        /**
         * An int, unlike the string money fields in the record classes beside it, and 0 when never
         * set.
         */
        private int profitU;
        /**
         * Also 0 when unset, so 0 cannot be told from an absent uid.
         */
        private int uid;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getProfitU() {
            return profitU;
        }

        public void setProfitU(int profitU) {
            this.profitU = profitU;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
