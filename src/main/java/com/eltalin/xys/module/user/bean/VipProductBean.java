/*
 * Response holder for a list of Data entries. Each entry describes one product by id, amount,
 * content and description strings, plus a select flag.
 */
package com.eltalin.xys.module.user.bean;

import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class VipProductBean extends StatusResult {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String moneyid;
        /**
         * The amount is held as a String, so the caller must parse it before any arithmetic or
         * comparison.
         */
        private String money;
        private String content;
        private String desc;
        /**
         * A boolean with the Java default of false, so every entry starts unselected until
         * setSelect(true) is called.
         */
        private boolean select;

        public String getMoneyid() {
            return moneyid;
        }

        public void setMoneyid(String moneyid) {
            this.moneyid = moneyid;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
