/*
 * Holds a VoIP account string and a phone number. It has no toString override, so callers that
 * print it see Object's default text.
 */
package com.eltalin.xys.net.entry;

public class VoipData {
    private String voipaccount;
    // 随机电话号码
    private String phonenum;

    public String getVoipaccount() {
        return voipaccount;
    }

    public void setVoipaccount(String voipaccount) {
        this.voipaccount = voipaccount;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

}
