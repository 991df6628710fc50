/*
 * Carries a response whose payload is a list of CircleTopLevList entries, each pairing an avatar
 * and nickname with three int counters, on top of whatever StatusResult holds. The outer getter
 * and setter hand the same list reference in and out without copying, so later edits to that list
 * show through getData.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CircleTopLevListResult extends StatusResult {
    private List<CircleTopLevList> data;

    public List<CircleTopLevList> getData() {
        return data;
    }

    public void setData(List<CircleTopLevList> data) {
        this.data = data;
    }

    public static class CircleTopLevList {
        private String avatar;
        private String nickname;
        /**
         * threads, posts and zan are stored exactly as set and default to 0, so an entry whose
         * counters were never supplied reads as zero rather than as missing.
         */
        private int threads;
        private int posts;
        private int zan;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getThreads() {
            return threads;
        }

        public void setThreads(int threads) {
            this.threads = threads;
        }

        public int getPosts() {
            return posts;
        }

        public void setPosts(int posts) {
            this.posts = posts;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }
    }
}
