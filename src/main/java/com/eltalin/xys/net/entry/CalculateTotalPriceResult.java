/*
 * Response extending StatusResult with a total price and a list whose element type is OrderGoods,
 * nested in OrderDetailResult.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class CalculateTotalPriceResult extends StatusResult {
    /**
     * Kept as a String, so any arithmetic on it needs parsing first.
     */
    private String totalPrice;
    private List<OrderDetailResult.OrderGoods> goods;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<OrderDetailResult.OrderGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderDetailResult.OrderGoods> goods) {
        this.goods = goods;
    }
}
