/*
 * Response extending StatusResult with one int number, 0 when unset.
 */
package com.eltalin.xys.net.entry;

public class CartItemResult extends StatusResult {
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
