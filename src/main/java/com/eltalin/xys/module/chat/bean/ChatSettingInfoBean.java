/*
 * Response type carrying one Data object rather than a list. It holds the nickname, avatar and
 * gender strings, the int age, the int flags isvip and isblack, and the strings suggest, ntnotice
 * and roam. Every member is a plain getter or setter without validation or conversion.
 */
package com.eltalin.xys.module.chat.bean;

import com.eltalin.xys.net.entry.StatusResult;

public class ChatSettingInfoBean extends StatusResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String nickname;
        private String avatar;
        /**
         * Primitive ints read 0 when never set, so a missing value cannot be told apart from a
         * real 0.
         */
        private int age;
        private String gender;
        /**
         * Stored as ints rather than booleans; nothing in this class maps them to true or false.
         */
        private int isvip;
        private String suggest;
        private int isblack;
        /**
         * These string fields stay null when never set, unlike the int fields.
         */
        private String ntnotice;
        private String roam;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public int getIsblack() {
            return isblack;
        }

        public void setIsblack(int isblack) {
            this.isblack = isblack;
        }

        public String getNtnotice() {
            return ntnotice;
        }

        public void setNtnotice(String ntnotice) {
            this.ntnotice = ntnotice;
        }

        public String getRoam() {
            return roam;
        }

        public void setRoam(String roam) {
            this.roam = roam;
        }
    }
}
