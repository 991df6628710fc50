/*
 * Holds a list of Coupon entries, each with an int bonusId and string couponName, money and
 * endTime. Coupon implements Serializable and its fields are an int and Strings, so a single
 * Coupon serializes as a whole.
 */
package com.eltalin.xys.net.entry;

import java.io.Serializable;
import java.util.List;

public class CouponResult extends StatusResult {
    private List<Coupon> data;

    public List<Coupon> getData() {
        return data;
    }

    public void setData(List<Coupon> data) {
        this.data = data;
    }

    public static class Coupon implements Serializable {
        private int bonusId;
        private String couponName;
        /**
         * money and endTime stay strings, so amounts and expiry times need parsing before
         * comparison or arithmetic.
         */
        private String money;
        private String endTime;

        public int getBonusId() {
            return bonusId;
        }

        public void setBonusId(int bonusId) {
            this.bonusId = bonusId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
