/*
 * Only a container for the nested SayuSearch record: the outer class has no fields and no
 * StatusResult supertype. SayuSearch holds an avatar, an int isfriend and a nickname.
 */
package com.eltalin.xys.net.entry;

public class SayuSearchResult {

    public static class SayuSearch {

        private String avatar;
        private int isfriend;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIsfriend() {
            return isfriend;
        }

        public void setIsfriend(int isfriend) {
            this.isfriend = isfriend;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
