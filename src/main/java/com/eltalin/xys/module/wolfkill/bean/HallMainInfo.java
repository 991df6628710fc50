/*
 * Wraps one nested Data record of string and int profile fields, read through getData() and then a
 * Data getter. Unlike most classes in this package it does not extend SocketData.
 */
package com.eltalin.xys.module.wolfkill.bean;

public class HallMainInfo {

    /**
     * Stays null until setData is called, so getData().getUid() on a fresh instance throws
     * NullPointerException.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * uid is a String here, while ReconnectInfoBean.UserInfo and RecomSayou hold uid as int,
         * so values must be converted before comparing.
         */
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * age and totle are primitives, so an unset value reads 0 and cannot be told apart from a
         * real 0.
         */
        private int age;
        /**
         * gender is a String here but an int in RecomSayou, whose isMale() tests for 1.
         */
        private String gender;
        private String gradeIcon;
        private int totle;
        private String winsLv;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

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

        public String getGradeIcon() {
            return gradeIcon;
        }

        public void setGradeIcon(String gradeIcon) {
            this.gradeIcon = gradeIcon;
        }

        public int getTotle() {
            return totle;
        }

        public void setTotle(int totle) {
            this.totle = totle;
        }

        public String getWinsLv() {
            return winsLv;
        }

        public void setWinsLv(String winsLv) {
            this.winsLv = winsLv;
        }
    }
}
