/*
 * Holds a list of GoodsOrder entries, each with an int orderId and orderStatus, the goods name and
 * image, an int goodsNum and a totalPrice string.
 */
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
        private int orderId;
        /**
         * orderStatus is an int with no range check, so callers that branch on it must handle
         * values they do not expect.
         */
        private int orderStatus;
        private String goodsName;
        private String goodsImg;
        private int goodsNum;
        /**
         * totalPrice is stored as given and never computed from goodsNum, so with goodsNum 3 it
         * holds whatever string was set, not three times any unit price.
         */
        private String totalPrice;


        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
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

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
