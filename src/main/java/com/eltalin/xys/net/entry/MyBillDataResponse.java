/*
 * Adds a list of BillData entries to a StatusResult subclass, where each entry holds an int
 * daytype and status plus name and icon strings. Accessors store and return references directly,
 * so data stays null until setData is called, and the caller's list is shared rather than copied.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class MyBillDataResponse extends StatusResult {

    private List<BillData> data;

    public List<BillData> getData() {
        return data;
    }

    public void setData(List<BillData> data) {
        this.data = data;
    }

    /**
     * Static nested, so a BillData can be built without an outer instance.
     */
    public static class BillData {
        private int daytype;
        private String name;
        private String icon;
        private int status;

        public int getDaytype() {
            return daytype;
        }

        public void setDaytype(int daytype) {
            this.daytype = daytype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
