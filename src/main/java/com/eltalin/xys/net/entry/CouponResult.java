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
    }
}
