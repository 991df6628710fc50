/*
 * Holds a catName string that applies to the response as a whole, plus a list of Goods entries
 * with an int goodsId and name, image and price strings. Goods has the same fields as
 * CollectionList.CollectionGoods but is a separate class, so one cannot stand in for the other.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class GoodsListResult extends StatusResult {
    private String catName;
    private List<Goods> data;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public List<Goods> getData() {
        return data;
    }

    public void setData(List<Goods> data) {
        this.data = data;
    }

    public static class Goods {
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        /**
         * price is a String, so sorting by price needs parsing first.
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
