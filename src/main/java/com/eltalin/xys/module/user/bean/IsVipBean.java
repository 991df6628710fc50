/*
 * Response holder that adds one int flag, isvip, to StatusResult; the flag is 0 until set.
 */
package com.eltalin.xys.module.user.bean;

import com.eltalin.xys.net.entry.StatusResult;

public class IsVipBean extends StatusResult {

    private int isvip;

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }
}
