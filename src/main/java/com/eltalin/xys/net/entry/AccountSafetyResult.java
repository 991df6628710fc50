/*
 * Response wrapper that extends StatusResult with one nested AccountData object. That object holds
 * a display mobile string and three int values, and callers reach them through getAccountData()
 * and then the nested getters.
 */
package com.eltalin.xys.net.entry;

public class AccountSafetyResult extends StatusResult {
    /**
     * Null until setAccountData is called, so callers must check it before reading any nested
     * field.
     */
    private AccountData accountData;

    public AccountData getAccountData() {
        return accountData;
    }

    public void setAccountData(AccountData accountData) {
        this.accountData = accountData;
    }

    public static class AccountData {
        private String showMobile;
        /**
         * The int fields default to 0 when never set, so a 0 here cannot be told apart from a
         * missing value.
         */
        private int setPwd;
        private int qq;
        private int wx;

        public String getShowMobile() {
            return showMobile;
        }

        public void setShowMobile(String showMobile) {
            this.showMobile = showMobile;
        }

        public int getSetPwd() {
            return setPwd;
        }

        public void setSetPwd(int setPwd) {
            this.setPwd = setPwd;
        }

        public int getQq() {
            return qq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public int getWx() {
            return wx;
        }

        public void setWx(int wx) {
            this.wx = wx;
        }
    }
}
