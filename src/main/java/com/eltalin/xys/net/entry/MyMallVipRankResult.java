/*
 * Wraps one VipRank under a StatusResult subclass, and data is null until setData is called.
 * VipRank keeps rankName, consume and discount all as Strings, so any numeric use of consume or
 * discount must be parsed by the caller.
 */
package com.eltalin.xys.net.entry;

public class MyMallVipRankResult extends StatusResult {
    private VipRank data;

    public VipRank getData() {
        return data;
    }

    public void setData(VipRank data) {
        this.data = data;
    }

    public static class VipRank {
        private String rankName;
        private String consume;
        private String discount;

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public String getConsume() {
            return consume;
        }

        public void setConsume(String consume) {
            this.consume = consume;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
