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
        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
