/*
 * Wraps one PrivacyInfo under a StatusResult subclass. PrivacyInfo is fifteen int fields, each
 * with its own getter and setter and no range checks, so any int can be stored and an unset field
 * reads as 0. Nothing in the class combines or compares these values.
 */
package com.eltalin.xys.net.entry;

public class PrivacyInfoFetchResult extends StatusResult {

    /**
     * Null until setInfo is called, so reading getInfo().getFans() before then throws
     * NullPointerException.
     */
    private PrivacyInfo info;

    public PrivacyInfo getInfo() {
        return info;
    }

    public void setInfo(PrivacyInfo info) {
        this.info = info;
    }

    public static class PrivacyInfo {

        /**
         * All of these are held as ints rather than booleans, so the class accepts values other
         * than 0 and 1 without complaint.
         */
        private int charm;
        private int chats;
        private int fans;
        private int follow;
        private int hidebangdan;
        /**
         * tuhao and tuhaos are distinct fields with separate accessors; setting one leaves the
         * other unchanged.
         */
        private int tuhao;
        private int tuhaos;
        private int ul;
        /**
         * notice1 through notice7 are individual fields rather than an array, so code cannot loop
         * over them by index, and adding another means a new field plus its own getter and setter.
         */
        private int notice1;
        private int notice2;
        private int notice3;
        private int notice4;
        private int notice5;
        private int notice6;
        /**
         * notice7 ends the numbered run; like the others it is 0 until set.
         */
        private int notice7;

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public int getChats() {
            return chats;
        }

        public void setChats(int chats) {
            this.chats = chats;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getHidebangdan() {
            return hidebangdan;
        }

        public void setHidebangdan(int hidebangdan) {
            this.hidebangdan = hidebangdan;
        }

        public int getTuhao() {
            return tuhao;
        }

        public void setTuhao(int tuhao) {
            this.tuhao = tuhao;
        }

        public int getTuhaos() {
            return tuhaos;
        }

        public void setTuhaos(int tuhaos) {
            this.tuhaos = tuhaos;
        }

        public int getUl() {
            return ul;
        }

        public void setUl(int ul) {
            this.ul = ul;
        }

        public int getNotice1() {
            return notice1;
        }

        public void setNotice1(int notice1) {
            this.notice1 = notice1;
        }

        public int getNotice2() {
            return notice2;
        }

        public void setNotice2(int notice2) {
            this.notice2 = notice2;
        }

        public int getNotice3() {
            return notice3;
        }

        public void setNotice3(int notice3) {
            this.notice3 = notice3;
        }

        public int getNotice4() {
            return notice4;
        }

        public void setNotice4(int notice4) {
            this.notice4 = notice4;
        }

        public int getNotice5() {
            return notice5;
        }

        public void setNotice5(int notice5) {
            this.notice5 = notice5;
        }

        public int getNotice6() {
            return notice6;
        }

        public void setNotice6(int notice6) {
            this.notice6 = notice6;
        }

        public int getNotice7() {
            return notice7;
        }

        public void setNotice7(int notice7) {
            this.notice7 = notice7;
        }
    }
}
