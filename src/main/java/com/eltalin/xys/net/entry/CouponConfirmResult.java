/*
 * Wraps a bonusList of its own nested Coupon type, which declares no fields and is a different
 * class from CouponResult.Coupon.
 */
package com.eltalin.xys.net.entry;

import java.io.Serializable;
import java.util.List;

public class CouponConfirmResult extends StatusResult {
    private List<Coupon> bonusList;

    public List<Coupon> getBonusList() {
        return bonusList;
    }

    public void setBonusList(List<Coupon> bonusList) {
        this.bonusList = bonusList;
    }

    public static class Coupon implements Serializable {
    }
}
