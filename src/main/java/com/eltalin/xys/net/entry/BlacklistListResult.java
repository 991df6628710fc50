package com.eltalin.xys.net.entry;

import java.util.List;

public class BlacklistListResult extends StatusResult {
    private List<BlackList> data;

    public List<BlackList> getData() {
        return data;
    }

    public void setData(List<BlackList> data) {
        this.data = data;
    }

    public static class BlackList {
        private int buid;

        public int getBuid() {
            return buid;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }
    }
}
