package com.eltalin.xys.net.entry;

import java.util.List;

public class CollectionList extends StatusResult {
    private List<CollectionGoods> data;

    public List<CollectionGoods> getData() {
        return data;
    }

    public void setData(List<CollectionGoods> data) {
        this.data = data;
    }

    public static class CollectionGoods {
    }
}
