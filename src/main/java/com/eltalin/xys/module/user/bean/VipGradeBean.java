/*
 * Holds a response made of an int status, a content string and a nested Data record. Data carries
 * a grade number, an icon value, two description strings and higher/lower credit and group values.
 * It has plain getters and setters only: nothing is validated, derived or defaulted beyond Java's
 * nulls and zeros.
 */
package com.eltalin.xys.module.user.bean;

public class VipGradeBean {

    private String content;
    private int status;
    /**
     * Stays null until setData is called, and getData returns that same object.
     */
    private Data data;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner, non-static class, so each instance belongs to an enclosing VipGradeBean
     * and code outside the class must create it with an outer instance, e.g. bean.new Data().
     */
    public class Data {

        /**
         * The grade is the only numeric field of Data. Every credit and group bound below is a
         * String, so a caller must parse those values before comparing or adding them.
         */
        private int mygrade;
        private String titleicon;
        private String desc;
        private String othreDesc;
        private String vipHigherCredit;
        private String viplowerCredit;
        private String vipgroupHigher;
        private String vipgroupLower;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getMygrade() {
            return mygrade;
        }

        public void setMygrade(int mygrade) {
            this.mygrade = mygrade;
        }

        public String getOthreDesc() {
            return othreDesc;
        }

        public void setOthreDesc(String othreDesc) {
            this.othreDesc = othreDesc;
        }

        public String getTitleicon() {
            return titleicon;
        }

        public void setTitleicon(String titleicon) {
            this.titleicon = titleicon;
        }

        public String getVipHigherCredit() {
            return vipHigherCredit;
        }

        public void setVipHigherCredit(String vipHigherCredit) {
            this.vipHigherCredit = vipHigherCredit;
        }

        public String getVipgroupHigher() {
            return vipgroupHigher;
        }

        public void setVipgroupHigher(String vipgroupHigher) {
            this.vipgroupHigher = vipgroupHigher;
        }

        public String getVipgroupLower() {
            return vipgroupLower;
        }

        public void setVipgroupLower(String vipgroupLower) {
            this.vipgroupLower = vipgroupLower;
        }

        public String getViplowerCredit() {
            return viplowerCredit;
        }

        public void setViplowerCredit(String viplowerCredit) {
            this.viplowerCredit = viplowerCredit;
        }
    }
}
