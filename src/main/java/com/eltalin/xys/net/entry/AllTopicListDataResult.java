/*
 * Response extending StatusResult with a list of AllTopicListData entries. Each entry carries an
 * int fid, an int status and three strings: name, icon and description. Callers read the list
 * through getThreadInfo() and then each entry's getters.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class AllTopicListDataResult extends StatusResult {
    /**
     * Null until setThreadInfo is called; the setter keeps the caller's list reference, so later
     * changes to that list show through.
     */
    private List<AllTopicListData> threadInfo;

    public List<AllTopicListData> getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(List<AllTopicListData> threadInfo) {
        this.threadInfo = threadInfo;
    }

    /**
     * Static nested class, so entries can be created without an outer result instance.
     */
    public static class AllTopicListData {
        private int fid;
        /**
         * Both int fields default to 0 when never set.
         */
        private int status;
        private String name;
        private String icon;
        private String description;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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
    }
}
