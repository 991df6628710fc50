/*
 * Holds a status answer with a list of SearchData goods rows: an int goodsId, image and name
 * strings, and a price string.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class SearchResult extends StatusResult {

    /**
     * Null until set; the same list object is stored and returned.
     */
    private List<SearchData> data;

    public List<SearchData> getData() {
        return data;
    }

    public void setData(List<SearchData> data) {
        this.data = data;
    }

    public static class SearchData {

        private int goodsId;
        private String goodsImg;
        private String goodsName;
        /**
         * Kept as a string, so the text is shown as received and any sum needs parsing first.
         */
        private String price;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
