/*
 * Response extending StatusResult that wraps a CallingUserInfo object, null until setUserInfo is
 * called.
 */
package com.eltalin.xys.net.entry;

import com.eltalin.xys.entry.CallingUserInfo;

public class CallingUserInfoResult extends StatusResult {
    private CallingUserInfo userInfo;

    public CallingUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CallingUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
