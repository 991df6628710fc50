/*
 * Holds a status answer with a list of UmoneyCharge options: an int id, an int num, a money string
 * and a content string.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class UmoneyChargeListResult extends StatusResult {

    private List<UmoneyCharge> data;

    public List<UmoneyCharge> getData() {
        return data;
    }

    public void setData(List<UmoneyCharge> data) {
        this.data = data;
    }

    public static class UmoneyCharge {

        /**
         * This content is the option's own text and is separate from the content inherited from
         * StatusResult.
         */
        private String content;
        private int id;
        /**
         * A string, so it is shown as received and must be parsed before any arithmetic.
         */
        private String money;
        private int num;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
