/*
 * Wraps one OrderDetail under a StatusResult subclass. The detail holds an int status, contact and
 * address strings, totalPrice and dateline as strings, and a list of OrderGoods. Both nested
 * classes are static and only hold values, with no computation between them.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class OrderDetailResult extends StatusResult {
    private OrderDetail data;

    public OrderDetail getData() {
        return data;
    }

    public void setData(OrderDetail data) {
        this.data = data;
    }

    /**
     * All references start null and orderStatus starts 0; getGoods returns the stored list itself,
     * so callers must check for a null goods list before iterating.
     */
    public static class OrderDetail {
        private int orderStatus;
        private String consignee;
        private String tel;
        private String address;
        /**
         * totalPrice is a String and is not computed from goods, so it can differ from the sum of
         * each item's price times num; summing requires parsing each price.
         */
        private String totalPrice;
        private String dateline;
        private List<OrderGoods> goods;

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public List<OrderGoods> getGoods() {
            return goods;
        }

        public void setGoods(List<OrderGoods> goods) {
            this.goods = goods;
        }
    }

    /**
     * Declared directly in OrderDetailResult rather than inside OrderDetail, so it is referenced
     * as OrderDetailResult.OrderGoods.
     */
    public static class OrderGoods {
        private int goodsId;
        private String goodsName;
        private int num;
        /**
         * price is a String while num is an int.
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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
