/*
 * Holds a status answer with a list of SearchResult goods rows, each an int id, a goodsName, a
 * goodsImg and a price kept as text.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class SearchKeyWordResult extends StatusResult {

    private List<SearchResult> data;

    public List<SearchResult> getData() {
        return data;
    }

    public void setData(List<SearchResult> data) {
        this.data = data;
    }

    /**
     * This nested SearchResult is distinct from the top-level SearchResult class in the same
     * package; inside this file the simple name means the nested one.
     */
    public static class SearchResult {

        /**
         * An int that reads 0 if unset.
         */
        private int id;
        private String goodsName;
        private String goodsImg;
        private String price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
