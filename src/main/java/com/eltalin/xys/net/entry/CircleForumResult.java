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
        private int fid;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }
    }
}
