/*
 * Exposes umoney through a getter only; this class has no setter for it.
 */
package com.eltalin.xys.net.entry;

/**
 * xys_seiyuu_my_u type 1: the user's U-coin balance.
 */
public class PersonalUmoneyResult extends StatusResult {

    private int umoney;

    public int getUmoney() {
        return umoney;
    }
}
