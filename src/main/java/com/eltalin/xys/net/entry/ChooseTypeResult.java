/*
 * Extends StatusResult with three lists of one nested record type: myThreadInfo, hotThreadInfo and
 * threadInfo. Each setter stores the list it is given and each getter returns that same list, so
 * edits made through a returned list change this object's contents too. A list that was never set
 * reads null rather than empty, so callers iterating it have to check first.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class ChooseTypeResult extends StatusResult {
    private List<ThreadInfo> myThreadInfo;
    private List<ThreadInfo> hotThreadInfo;
    private List<ThreadInfo> threadInfo;

    public List<ThreadInfo> getMyThreadInfo() {
        return myThreadInfo;
    }

    public void setMyThreadInfo(List<ThreadInfo> myThreadInfo) {
        this.myThreadInfo = myThreadInfo;
    }

    public List<ThreadInfo> getHotThreadInfo() {
        return hotThreadInfo;
    }

    public void setHotThreadInfo(List<ThreadInfo> hotThreadInfo) {
        this.hotThreadInfo = hotThreadInfo;
    }

    public List<ThreadInfo> getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(List<ThreadInfo> threadInfo) {
        this.threadInfo = threadInfo;
    }

    /**
     * One entry type shared by all three lists. Being a static nested class, it needs no enclosing
     * ChooseTypeResult instance. Other files here declare classes with the same simple name, so
     * outside code refers to this one as ChooseTypeResult.ThreadInfo.
     */
    public static class ThreadInfo {
        private int fid;
        private String name;
        private String icon;
        private String description;
        /**
         * hardness is a bare int with no range check; any value set is returned as is, and 0 is
         * also what an unset entry reads.
         */
        private int hardness;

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

        public int getHardness() {
            return hardness;
        }

        public void setHardness(int hardness) {
            this.hardness = hardness;
        }
    }
}
