/*
 * Wraps a list of CircleVoicer entries under the field seiyuuList, each entry holding an avatar, a
 * username and an int uid; the list stays null until setSeiyuuList is called.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CircleVoicerListResult extends StatusResult {
    private List<CircleVoicer> seiyuuList;

    public List<CircleVoicer> getSeiyuuList() {
        return seiyuuList;
    }

    public void setSeiyuuList(List<CircleVoicer> seiyuuList) {
        this.seiyuuList = seiyuuList;
    }

    public static class CircleVoicer {
        private String avatar;
        private String username;

        /**
         * uid defaults to 0, so an entry whose uid was never set cannot be told apart from one set
         * to 0.
         */
        private int uid;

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
    }
}
