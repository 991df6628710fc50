/*
 * Holds three int values with plain getters and setters and no checks; each starts at 0 until set,
 * and isShowbill is an int rather than a boolean.
 */
package com.eltalin.xys.net.entry;

public class MyBill {

    private int billGedser;
    private int billStars;
    private int isShowbill;

    public int getBillGedser() {
        return billGedser;
    }

    public void setBillGedser(int billGedser) {
        this.billGedser = billGedser;
    }

    public int getBillStars() {
        return billStars;
    }

    public void setBillStars(int billStars) {
        this.billStars = billStars;
    }

    public int getIsShowbill() {
        return isShowbill;
    }

    public void setIsShowbill(int isShowbill) {
        this.isShowbill = isShowbill;
    }
}
