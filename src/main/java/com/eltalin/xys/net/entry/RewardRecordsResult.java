/*
 * Holds a status answer with a list of UMessage records, each a dateline string and a money
 * string. This nested UMessage is separate from the one in RechargeRecordsResult, which also
 * carries moneys.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class RewardRecordsResult extends StatusResult {

    private List<UMessage> message;

    public List<UMessage> getMessage() {
        return message;
    }

    public void setMessage(List<UMessage> message) {
        this.message = message;
    }

    public static class UMessage {

        private String dateline;
        private String money;

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
