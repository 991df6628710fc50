package com.eltalin.xys.net.entry;

import java.util.List;

public class CircleDetailListResult extends StatusResult {
    private List<FthreadInfo> fthreadInfo;

    public List<FthreadInfo> getFthreadInfo() {
        return fthreadInfo;
    }

    public void setFthreadInfo(List<FthreadInfo> fthreadInfo) {
        this.fthreadInfo = fthreadInfo;
    }

    public static class FthreadInfo {
    }
}
