package com.eltalin.xys.net.entry;

import java.util.List;

public class SearchResult extends StatusResult {

    private List<SearchData> data;

    public List<SearchData> getData() {
        return data;
    }

    public void setData(List<SearchData> data) {
        this.data = data;
    }

    public static class SearchData {

        private int goodsId;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }
    }
}
