/*
 * Holds a list, under message, of UMessage records with a dateline, an int money, a String moneys
 * and an int status. This nested UMessage is a different class from ConsumeRecordsResult.UMessage.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class DepositRecordsResult extends StatusResult {
    private List<UMessage> message;

    public List<UMessage> getMessage() {
        return message;
    }

    public void setMessage(List<UMessage> message) {
        this.message = message;
    }

    public static class UMessage {
        private String dateline;
        /**
         * money and moneys are separate fields with separate setters; nothing here keeps them
         * consistent, so each reads exactly as last set.
         */
        private int money;
        private String moneys;
        private int status;

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getMoneys() {
            return moneys;
        }

        public void setMoneys(String moneys) {
            this.moneys = moneys;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
