package com.eltalin.xys.net.entry;

import java.util.List;

public class FeadbackHistoryDetailResult extends StatusResult {
    private List<FeadbackHistoryDetail> data;

    public List<FeadbackHistoryDetail> getData() {
        return data;
    }

    public void setData(List<FeadbackHistoryDetail> data) {
        this.data = data;
    }

    public static class FeadbackHistoryDetail {
    }
}
