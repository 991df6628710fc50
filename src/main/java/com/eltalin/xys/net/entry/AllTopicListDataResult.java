package com.eltalin.xys.net.entry;

import java.util.List;

public class AllTopicListDataResult extends StatusResult {
    private List<AllTopicListData> threadInfo;

    public List<AllTopicListData> getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(List<AllTopicListData> threadInfo) {
        this.threadInfo = threadInfo;
    }

    public static class AllTopicListData {
        private int fid;
        private int status;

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
    }
}
