package com.eltalin.xys.net.entry;

import java.util.List;

public class GoodOrderListResult extends StatusResult {
    private List<GoodsOrder> data;

    public List<GoodsOrder> getData() {
        return data;
    }

    public void setData(List<GoodsOrder> data) {
        this.data = data;
    }

    public static class GoodsOrder {
    }
}
