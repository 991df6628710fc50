/*
 * Extends StatusResult with a list of nested ThreadInfo entries, each holding a name, icon,
 * description, post count and fid. This ThreadInfo is a different class from the same-named ones
 * in ChooseTypeResult and CircleDetailHeadResult.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CircleForumResult extends StatusResult {
    private List<ThreadInfo> threadInfo;

    public List<ThreadInfo> getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(List<ThreadInfo> threadInfo) {
        this.threadInfo = threadInfo;
    }

    public static class ThreadInfo {
        private String name;
        private String icon;
        private String description;
        /**
         * posts is stored as given; nothing here derives it from other data.
         */
        private int posts;

        /**
         * Declared apart from the other fields, but declaration order has no effect on the
         * accessors.
         */
        private int fid;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getPosts() {
            return posts;
        }

        public void setPosts(int posts) {
            this.posts = posts;
        }
    }
}
