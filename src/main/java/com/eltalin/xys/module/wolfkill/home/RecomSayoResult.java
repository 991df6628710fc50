/*
 * Holds a list of RecomSayou rows in data, read directly through getData() with no SocketData
 * parent. Each row adds two derived checks, isMale() and hasInviate(), on top of its plain fields.
 */
package com.eltalin.xys.module.wolfkill.home;

import java.util.ArrayList;

public class RecomSayoResult {

    private ArrayList<RecomSayou> data;

    public ArrayList<RecomSayou> getData() {
        return data;
    }

    public void setData(ArrayList<RecomSayou> data) {
        this.data = data;
    }

    public static class RecomSayou {

        /**
         * uid is an int here, while HallMainInfo.Data keeps uid as a String.
         */
        private int uid;
        private String nickname;
        private String avatar;
        private int age;
        private int gender;
        private int isReq;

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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIsReq() {
            return isReq;
        }

        public void setIsReq(int isReq) {
            this.isReq = isReq;
        }


        /**
         * Only gender 1 counts as male; 0, 2, or an unset field (default 0) all return false.
         */
        public boolean isMale() {
            return gender == 1;
        }

        /** isReq 0: already invited. */
        public boolean hasInviate() {
            // An instance whose isReq was never set holds the int default 0, so it returns true
            // here.
            return isReq == 0;
        }
    }
}
