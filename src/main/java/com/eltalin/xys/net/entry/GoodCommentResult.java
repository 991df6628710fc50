package com.eltalin.xys.net.entry;

import java.util.List;

public class GoodCommentResult extends StatusResult {
    private List<GoodComment> data;

    public List<GoodComment> getData() {
        return data;
    }

    public void setData(List<GoodComment> data) {
        this.data = data;
    }

    public static class GoodComment {
    }
}
