/*
 * Carries a list of detail rows on top of what StatusResult holds. Each row is a plain mutable
 * bean whose fields are read and written only through its own getters and setters, with no checks
 * and no derived values.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class InOutComeDetailResult extends StatusResult {
    private List<InOutComeDetail> data;

    public List<InOutComeDetail> getData() {
        return data;
    }

    public void setData(List<InOutComeDetail> data) {
        this.data = data;
    }

    public static class InOutComeDetail {
        private int id;
        private String times;
        private String remarks;
        private String name;
        /**
         * The amount is kept as a String, so any arithmetic or sorting on it needs parsing by the
         * caller first.
         */
        private String moneys;
        /**
         * The only boolean in the row; it starts false on every new instance and changes only
         * through setChecked.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoneys() {
            return moneys;
        }

        public void setMoneys(String moneys) {
            this.moneys = moneys;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
