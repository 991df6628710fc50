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
        private int goodsId;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }
    }
}
