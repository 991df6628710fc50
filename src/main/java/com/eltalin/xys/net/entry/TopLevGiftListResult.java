package com.eltalin.xys.net.entry;

import java.util.List;

public class TopLevGiftListResult extends StatusResult {

    private List<TopLevGiftList> data;

    public List<TopLevGiftList> getData() {
        return data;
    }

    public void setData(List<TopLevGiftList> data) {
        this.data = data;
    }

    public static class TopLevGiftList {

        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
