/*
 * Only a container for the nested StarData record; the outer class has no fields and does not
 * extend StatusResult.
 */
package com.eltalin.xys.net.entry;

public class TodayStarResult {

    public static class StarData {

        /**
         * age is kept as a string, unlike the int membership and uid, so numeric use needs
         * parsing.
         */
        private String age;
        private String avatar;
        /**
         * An int that reads 0 when unset; nothing here limits its range.
         */
        private int membership;
        private String nickname;
        private int uid;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getMembership() {
            return membership;
        }

        public void setMembership(int membership) {
            this.membership = membership;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
