/*
 * Holds a list of CollectionGoods entries, each with an int goodsId plus name, image and price
 * strings, beneath the fields StatusResult supplies. The list is stored and returned by reference,
 * so edits to it after setData show through getData.
 */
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
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        /**
         * price is a String, so numeric sorting or summing needs parsing first; nothing in this
         * class parses it.
         */
        private String price;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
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
