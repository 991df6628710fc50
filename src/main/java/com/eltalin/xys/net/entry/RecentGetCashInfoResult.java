/*
 * Holds a status answer extended with one nested account record and a separate tips string. Status
 * and content come from StatusResult, while data wraps the account and nickname pair in
 * GetCashInfo.
 */
package com.eltalin.xys.net.entry;

public class RecentGetCashInfoResult extends StatusResult {

    /**
     * Stays null until setData or a deserializer assigns it, so read getData() and check it before
     * reaching into it.
     */
    private GetCashInfo data;
    private String tips;

    public GetCashInfo getData() {
        return data;
    }

    public void setData(GetCashInfo data) {
        this.data = data;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public static class GetCashInfo {

        private String account;
        private String nickname;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
