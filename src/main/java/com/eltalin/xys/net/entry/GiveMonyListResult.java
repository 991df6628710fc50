package com.eltalin.xys.net.entry;

import java.util.List;

public class GiveMonyListResult extends StatusResult {
    private int threadsendTotal;
    private List<GiveMoney> threadsendList;

    public int getThreadsendTotal() {
        return threadsendTotal;
    }

    public void setThreadsendTotal(int threadsendTotal) {
        this.threadsendTotal = threadsendTotal;
    }

    public List<GiveMoney> getThreadsendList() {
        return threadsendList;
    }

    public void setThreadsendList(List<GiveMoney> threadsendList) {
        this.threadsendList = threadsendList;
    }

    public static class GiveMoney {
        private int buid;

        public int getBuid() {
            return buid;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }
    }
}
