/*
 * Pairs a numeric user id with a VoIP account string, through plain accessors that do no checking.
 */
package com.eltalin.xys.net.entry;

// 主播Voip账号
public class VoipAccount {
    private int uid;
    private String voipaccount;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVoipaccount() {
        return voipaccount;
    }

    public void setVoipaccount(String voipaccount) {
        this.voipaccount = voipaccount;
    }
}
