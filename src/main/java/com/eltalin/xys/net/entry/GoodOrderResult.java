/*
 * Wraps a list named goods of GoodOrder entries, each with an int goodsId plus name and image
 * strings. GoodOrder here is a different class from GoodOrderListResult.GoodsOrder and carries no
 * price, quantity or status.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class GoodOrderResult extends StatusResult {
    private List<GoodOrder> goods;

    public List<GoodOrder> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodOrder> goods) {
        this.goods = goods;
    }

    public static class GoodOrder {
        private String goodsName;
        private String goodsImg;

        /**
         * goodsId defaults to 0 when never set.
         */
        private int goodsId;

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
    }
}
