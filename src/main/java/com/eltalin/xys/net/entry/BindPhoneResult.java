/*
 * Response extending StatusResult with one mobile string, null until setMobile is called.
 */
package com.eltalin.xys.net.entry;

public class BindPhoneResult extends StatusResult {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
